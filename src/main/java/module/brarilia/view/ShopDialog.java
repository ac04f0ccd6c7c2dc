/*
 * Wraps an Android Dialog built from shop_dialog_layout with a title, a message and two text
 * buttons, styled from ThemeCenter and filled from the constructor arguments. Callers attach their
 * own listeners to the public dialog_cancel and dialog_sure views. show, dismiss and isShowing
 * forward to the wrapped Dialog.
 */
package module.brarilia.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

public class ShopDialog {

	/**
	 * Public so callers can set texts and click listeners. The class sets no listeners itself, so
	 * the buttons do nothing until a caller adds one.
	 */
	public TextView dialog_title;
	public TextView dialog_message;
	public TextView dialog_cancel;
	public TextView dialog_sure;
	private LinearLayout titleLayout;

	public Dialog mDialog;

	public ShopDialog(Context context, String title, String message,
			String cancel, String sure) {
		View dialogView = LayoutInflater.from(context).inflate(
				R.layout.shop_dialog_layout, null);
		// Built with the app's R.style.dialog theme. The inflated view has no parent until
		// setContentView attaches it.
		mDialog = new Dialog(context, R.style.dialog);
		mDialog.setContentView(dialogView);

		dialog_title = (TextView) dialogView.findViewById(R.id.dialog_title);
		dialog_message = (TextView) dialogView.findViewById(R.id.dialog_message);
		dialog_cancel = (TextView) dialogView.findViewById(R.id.dialog_cancel);
		dialog_sure = (TextView) dialogView.findViewById(R.id.dialog_sure);

		dialog_title.setTextSize(ThemeCenter.getInstance().getH3Size());
		dialog_title.setTextColor(ThemeCenter.getInstance().getTextColor());
		dialog_message.setTextSize(ThemeCenter.getInstance().getH3Size());
		dialog_message.setTextColor(ThemeCenter.getInstance().getTextLightColor());
		dialog_cancel.setTextSize(ThemeCenter.getInstance().getH2Size());
		dialog_cancel.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
		dialog_sure.setTextSize(ThemeCenter.getInstance().getH2Size());
		dialog_sure.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
		
		dialog_title.setText(title);
		dialog_message.setText(message);
		dialog_cancel.setText(cancel);
		dialog_sure.setText(sure);
	}

	public void show() {
		mDialog.show();
	}

	public void dismiss() {
		mDialog.dismiss();
	}

	public boolean isShowing() {
		// Returns the wrapped dialog's own showing state.
		if (mDialog.isShowing()) {
			return true;
		}
		return false;
	}

}
