package app.account;

import android.content.Context;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.norrofen.AppLog;
import app.ui.AppDialog;

public final class CreateAccountListener implements View.OnClickListener {
	public final int mode;
	public final AppDialog dialog;

	public CreateAccountListener(final AppDialog dialog, final int mode) {
		super();
		this.mode = mode;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View ignored) {
		if (this.mode != 0) {
			this.dialog.dismiss();
			return;
		}
		final TextView loginField = this.dialog.titleView;
		final TextView emailField = this.dialog.textView;
		final Context context = (Context) this.dialog.content;
		if (loginField.getText().length() == 0 || emailField.getText().length() == 0) {
			Toast.makeText(context,
					"Заполните все поля.",
					Toast.LENGTH_LONG).show();
			return;
		}

		try {
			final String encodedLogin = Base64.encodeToString(loginField.getText().toString().getBytes(), Base64.NO_WRAP).trim();
			final AccountResponse response = AccountRequest.query(encodedLogin, emailField.getText().toString());
			final boolean success = response.success;
			final String[] payload = (String[]) response.payload;

			if (!success) {
				Toast.makeText(context,
						success ? "Операция выполнена" : payload[0],
						Toast.LENGTH_LONG).show();
				return;
			}

			Toast.makeText(context, payload[0], Toast.LENGTH_LONG).show();
			this.dialog.dismiss();
		} catch (Exception e) {
			AppLog.logError(e, CreateAccountListener.class.getSimpleName(), "CREATE_ACCOUNT");
			e.printStackTrace();
		}
	}
}
