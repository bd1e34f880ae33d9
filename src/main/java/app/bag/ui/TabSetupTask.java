package app.bag.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.TabHost;

import app.ui.AppDialog;
import com.game.mrr.BagMain;
import com.game.mrr.Bagpocket_1;
import com.game.mrr.Bagpocket_2;
import com.game.mrr.Bagpocket_3;
import com.game.mrr.Bagpocket_4;
import com.game.mrr.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * AsyncTask that sets up the tabs of the bag screen.
 * Creates TabSpec entries (each with an icon view and a content intent)
 * in onPreExecute, then adds them to the main tab host in onPostExecute.
 * Also shows a progress dialog while loading.
 */
public final class TabSetupTask extends AsyncTask<String, Void, String> {

    public final BagMain bagMain;
    public final ArrayList<TabHost.TabSpec> tabSpecs = new ArrayList<TabHost.TabSpec>();
    public AppDialog progressDialog;

    /**
     * Constructs the task for the given bag screen.
     *
     * @param bagMain the enclosing BagMain activity
     */
    public TabSetupTask(BagMain bagMain) {
        super();
        this.bagMain = bagMain;
    }

    /**
     * Background work: nothing to do — tab specs are built on the main thread
     * in {@link #onPreExecute()}.
     *
     * @param params vararg string params (unused)
     * @return null, passed to {@link #onPostExecute(String)}
     */
    @Override
    protected String doInBackground(String... params) {
        // All work happens on the UI thread around this call; onPostExecute does not use the null
        // result.
        return null;
    }

    /**
     * Adds all prepared TabSpec entries to the tab host, dismisses the
     * progress dialog, and clears the temporary spec list.
     *
     * @param result unused result string from {@code doInBackground}
     */
    @Override
    protected void onPostExecute(String result) {
        // Tabs are added in list order, so their positions follow the order built in onPreExecute.
        Iterator<TabHost.TabSpec> iter = this.tabSpecs.iterator();
        while (iter.hasNext()) {
            this.bagMain.tabHost.addTab(iter.next());
        }
        // The loading dialog is dismissed only after every tab is added, so it covers tab
        // creation.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        // Clearing drops the specs once the tab host holds them, so a repeated onPostExecute would
        // add nothing.
        this.tabSpecs.clear();
        super.onPostExecute(result);
    }

    /**
     * Shows a progress dialog and builds the four tab host entries,
     * each with a drawable icon as the tab indicator and an intent
     * that opens the corresponding Bagpocket activity as tab content.
     */
    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground, so the TabSpecs are built on the thread
        // that owns the tab host.
        this.progressDialog = AppDialog.showMessage(
                this.bagMain.bag,
                this.bagMain.getString(R.string.Wait),
                this.bagMain.getString(R.string.Loading));

        // Tags "1" to "4" identify the tabs, and each content intent opens its own Bagpocket
        // activity.
        this.tabSpecs.add(this.bagMain.tabHost
                .newTabSpec("1")
                .setIndicator(BagMain.createTabView(this.bagMain.bag, R.drawable.tabimage1))
                .setContent(new Intent().setClass(this.bagMain.bag, Bagpocket_1.class)));

        this.tabSpecs.add(this.bagMain.tabHost
                .newTabSpec("2")
                .setIndicator(BagMain.createTabView(this.bagMain.bag, R.drawable.tabimage2))
                .setContent(new Intent().setClass(this.bagMain.bag, Bagpocket_2.class)));

        this.tabSpecs.add(this.bagMain.tabHost
                .newTabSpec("3")
                .setIndicator(BagMain.createTabView(this.bagMain.bag, R.drawable.tabimage3))
                .setContent(new Intent().setClass(this.bagMain.bag, Bagpocket_3.class)));

        this.tabSpecs.add(this.bagMain.tabHost
                .newTabSpec("4")
                .setIndicator(BagMain.createTabView(this.bagMain.bag, R.drawable.tabimage4))
                .setContent(new Intent().setClass(this.bagMain.bag, Bagpocket_4.class)));

        super.onPreExecute();
    }
}
