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
        String logText = "данных нет";
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
        } catch (Exception exception) {
            Notifications.showError(context, "Logcat read error");
            exception.printStackTrace();
            logText = null;
        }
        if (process != null) {
            StringBuilder logBuilder = new StringBuilder();
            String lineSeparator = System.getProperty("line.separator");
            try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024)) {
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null)
                        break;
                    logBuilder.append(line).append(lineSeparator);
                }
                logText = logBuilder.toString();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        // A device and package header goes before the log text. A null logText is appended as the
        // text "null".
        StringBuilder report = new StringBuilder();
        try {
            final String lineSeparator = System.getProperty("line.separator");
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            Runtime runtime = Runtime.getRuntime();

            final String processorCountFormat="PROCESOR COUNT:%s%s";

            final String userNameFormat="USER NAME:%s%s";

            final String packageNameFormat="PACKAGE NAME:%s%s";
            final String freeMemoryFormat="FREE MEMORY:%s%s";

            final String totalMemoryFormat="TOTAL MEMORY:%s%s";

            final String displayFormat="DISPLAY:%s%s";

            final String maxMemoryFormat="MAX MEMORY:%s%s";
            final String osVersionFormat="OS VERSION:%s%s";

            final String modelFormat="MODEL:%s%s";

            final String brandFormat="BRAND:%s%s";

            final String hardwareFormat="HARDWARE:%s%s";

            final String apiLevelFormat="API LEVEL:%s%s";
            report.append(String.format(userNameFormat, BagState.getPlayerName(), lineSeparator));
            report.append(String.format(packageNameFormat, packageInfo.packageName, lineSeparator));
            report.append(String.format("PACKAGE VERSION NAME:%s%s", packageInfo.versionName, lineSeparator));
            final String versionCodeFormat="PACKAGE CODE VERSION:%s%s";
            report.append(String.format(versionCodeFormat, String.valueOf(packageInfo.versionCode), lineSeparator));
            report.append(String.format(osVersionFormat, System.getProperty("os.version"), lineSeparator));
            report.append(String.format(apiLevelFormat, Build.VERSION.SDK_INT, lineSeparator));
            report.append(String.format("DEVICE:%s%s", Build.DEVICE, lineSeparator));
            report.append(String.format(modelFormat, Build.MODEL, lineSeparator));
            final String productFormat="PRODUCT:%s%s";

            report.append(String.format(productFormat, Build.PRODUCT, lineSeparator));
            report.append(String.format(brandFormat, Build.BRAND, lineSeparator));
            report.append(String.format(displayFormat, Build.DISPLAY, lineSeparator));
            report.append(String.format(hardwareFormat, Build.HARDWARE, lineSeparator));
            report.append(String.format(processorCountFormat, runtime.availableProcessors(), lineSeparator));
            report.append(String.format(freeMemoryFormat, runtime.freeMemory(), lineSeparator));
            report.append(String.format(maxMemoryFormat, runtime.maxMemory(), lineSeparator));
            report.append(String.format(totalMemoryFormat, runtime.totalMemory(), lineSeparator));

            report.append(logText);
        } catch (PackageManager.NameNotFoundException exception) {
        }
        File logFile = null; try {
            File dir = this.context.getExternalFilesDir("Logs");
            String format = "MrrLogCat-%s.txt";
            logFile = new File(dir, String.format(format, BagState.getPlayerName()));
            FileOutputStream fileOutputStream = new FileOutputStream(logFile);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream);
            // Checks.encode(6, …) transforms the file contents, but the text fallback below sends
            // logText unencoded.
            outputStreamWriter.write(Checks.encode(6, report.toString()));
            outputStreamWriter.close();
        } catch (Exception exception) {
            exception.printStackTrace();
            logFile = null;
        } this.intent.setType("message/rfc822");
        this.intent.putExtra("android.intent.extra.EMAIL", new String[] { "support@mail.example" });
        this.intent.putExtra("android.intent.extra.SUBJECT", "MRR-LOGCAT");

        // Attaches the file when it was written; otherwise the raw log goes into the mail body.
        if (logFile != null && logFile.exists()) {
            // Another app may read the file only through a content URI with a read grant.
            this.intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(this.context, this.context.getPackageName() + ".logs", logFile));
            this.intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            this.intent.putExtra("android.intent.extra.TEXT", logText);
        }
        try {
            String title = "Отправить лог МРР";
            // This runs on the background thread. A launch failure, such as no mail app, is
            // reported instead of thrown.
            this.context.startActivity(Intent.createChooser(this.intent, title));
        } catch (Exception exception) {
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
