/*
 * Builds one of two dialog forms from the id. Any id other than 1 gives a progress-style dialog
 * whose content field holds its ProgressBar. Id 1 gives an account-creation form whose content
 * field holds the passed context, whose two text fields are the login and email inputs, and whose
 * create and cancel buttons both report through CreateAccountListener. The static helper shows a
 * fixed message without building the dialog by hand.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.account.CreateAccountListener;

import com.game.mrr.R;

public final class AppDialog extends Dialog {
	
	public final Object content;
	public final TextView titleView;
	public final TextView textView;
	
	public AppDialog(Context context, int id) {
		// The id picks both the style and the layout. Since super() must come first, the style
		// choice is repeated here as a ternary.
		super(context, id!=1 ? R.style.FullHeightDialog : R.style.FullDialog);
		if ( id != 1 ) {
			setContentView(R.layout.dialog_pattern);
			content = (ProgressBar) findViewById(R.id.xprogressdialog_progress);
			titleView = (TextView) findViewById(R.id.xprogress_title);
			textView = (TextView) findViewById(R.id.xprogressdialog_text);
			return;
		}
		setContentView(R.layout.createaccountdialog);
		content = context;
		titleView = (TextView) findViewById(R.id.accountlogin);
		textView = (TextView) findViewById(R.id.accountemail);
		Button createButton = (Button)findViewById(R.id.accountcreate);
		Button cancelButton = (Button)findViewById(R.id.accountcancel);
		createButton.setOnClickListener(new CreateAccountListener(this, 0));
		cancelButton.setOnClickListener(new CreateAccountListener(this, 1));
	}
	
	/**
	 * Uses id 0, the progress layout. It is made non-cancelable, so back or outside touches do not
	 * close it and the caller must keep the returned dialog to dismiss it.
	 */
	public static AppDialog showMessage( Context context, String titleText, String infoText ) {
		AppDialog dialog = new AppDialog(context, 0);
		dialog.titleView.setText(titleText);
		dialog.textView.setText(infoText);
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}
	
}
