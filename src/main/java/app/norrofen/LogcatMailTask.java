package app.norrofen;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import androidx.core.content.FileProvider;

import app.bag.ui.BagState;
import app.bag.ui.BaseGameActivity;
import app.ui.Notifications;

import app.util.Checks;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public final class LogcatMailTask extends AsyncTask {

    public final Context context;
    public final Intent intent;

    public LogcatMailTask(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public Object doInBackground(Object[] params) {
        Context context = this.context;
        // -d dumps the current log buffer and exits, so the read loop ends.
        String[] command = {"logcat", "-v", "time", "-d"};
        // Placeholder kept if the process starts but reading fails; null if it cannot start.
        String echo = "данных нет";
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
        } catch (Exception exception) {
            Notifications.showError(context, "Logcat read error");
            exception.printStackTrace();
            echo = null;
        }
        if (process != null) {
            StringBuilder stringBuilder1 = new StringBuilder();
            String lineSeparator = System.getProperty("line.separator");
            try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024)) {
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null)
                        break;
                    stringBuilder1.append(line).append(lineSeparator);
                }
                echo = stringBuilder1.toString();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        // A device and package header goes before the log text. A null echo is appended as the
        // text "null".
        StringBuilder stringBuilder = new StringBuilder();
        try {
            final String str = System.getProperty("line.separator");
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            Runtime runtime = Runtime.getRuntime();

            final String procca="PROCESOR COUNT:%s%s";

            final String stringTemplate="USER NAME:%s%s";

            final String paket="PACKAGE NAME:%s%s";
            final String mem="FREE MEMORY:%s%s";

            final String result="TOTAL MEMORY:%s%s";

            final String string="DISPLAY:%s%s";

            final String mmm2="MAX MEMORY:%s%s";
            final String osver="OS VERSION:%s%s";

            final String b="MODEL:%s%s";

            final String ac="BRAND:%s%s";

            final String st4="HARDWARE:%s%s";

            final String apiLevel="API LEVEL:%s%s";
            stringBuilder.append(String.format(stringTemplate, BagState.getPlayerName(), str));
            stringBuilder.append(String.format(paket, packageInfo.packageName, str));
            stringBuilder.append(String.format("PACKAGE VERSION NAME:%s%s", packageInfo.versionName, str));
            final String logApp="PACKAGE CODE VERSION:%s%s";
            stringBuilder.append(String.format(logApp, String.valueOf(packageInfo.versionCode), str));
            stringBuilder.append(String.format(osver, System.getProperty("os.version"), str));
            stringBuilder.append(String.format(apiLevel, Build.VERSION.SDK_INT, str));
            stringBuilder.append(String.format("DEVICE:%s%s", Build.DEVICE, str));
            stringBuilder.append(String.format(b, Build.MODEL, str));
            final String mn="PRODUCT:%s%s";

            stringBuilder.append(String.format(mn, Build.PRODUCT, str));
            stringBuilder.append(String.format(ac, Build.BRAND, str));
            stringBuilder.append(String.format(string, Build.DISPLAY, str));
            stringBuilder.append(String.format(st4, Build.HARDWARE, str));
            stringBuilder.append(String.format(procca, runtime.availableProcessors(), str));
            stringBuilder.append(String.format(mem, runtime.freeMemory(), str));
            stringBuilder.append(String.format(mmm2, runtime.maxMemory(), str));
            stringBuilder.append(String.format(result, runtime.totalMemory(), str));

            stringBuilder.append(echo);
        } catch (PackageManager.NameNotFoundException exception) {
        }
        File result1 = null; try {
            File dir = this.context.getExternalFilesDir("Logs");
            String format = "MrrLogCat-%s.txt";
            result1 = new File(dir, String.format(format, BagState.getPlayerName()));
            FileOutputStream fileOutputStream1 = new FileOutputStream(result1);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream1);
            // Checks.encode(6, …) transforms the file contents, but the text fallback below sends
            // echo unencoded.
            outputStreamWriter.write(Checks.encode(6, stringBuilder.toString()));
            outputStreamWriter.close();
        } catch (Exception exception1) {
            exception1.printStackTrace();
            result1 = null;
        } this.intent.setType("message/rfc822");
        this.intent.putExtra("android.intent.extra.EMAIL", new String[] { "support@mail.example" });
        this.intent.putExtra("android.intent.extra.SUBJECT", "MRR-LOGCAT");

        // Attaches the file when it was written; otherwise the raw log goes into the mail body.
        if (result1 != null && result1.exists()) {
            // Another app may read the file only through a content URI with a read grant.
            this.intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(this.context, this.context.getPackageName() + ".logs", result1));
            this.intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            this.intent.putExtra("android.intent.extra.TEXT", echo);
        }
        try {
            String title = "Отправить лог МРР";
            // This runs on the background thread. A launch failure, such as no mail app, is
            // reported instead of thrown.
            this.context.startActivity(Intent.createChooser(this.intent, title));
        } catch (Exception exception1) {
            Notifications.showError(this.context, "Отправка данных не удалась");
        }
        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        try {
            // A context that is not a BaseGameActivity skips the cleanup silently.
            BaseGameActivity baseGameActivity = (BaseGameActivity)this.context;
            baseGameActivity.releaseResources();
            return;
        } catch (Exception e) {
            return;
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        try {
            // The wait dialog appears only when the context is a BaseGameActivity.
            BaseGameActivity baseGameActivity = (BaseGameActivity)this.context;
            baseGameActivity.showWaitDialog("Создание лога приложения");
            return;
        } catch (Exception e) {
            return;
        }
    }
}
