/*
 * Wraps an Android Dialog that shows a themed title, a scrollable message, and yes and no buttons.
 * The constructor inflates the layout, creates the dialog with the dialog style, and themes all
 * text. The buttons get no listeners here, so callers attach actions through the public positive
 * and negative fields before calling show. dismiss closes the same dialog instance.
 */
package module.home.view;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

public class UpdateDialog {
    public Dialog mDialog;
    private LinearLayout titleLayout;
    public TextView dialog_message, dialog_title, positive, negative;
    public View line;

    public UpdateDialog(Context context, String title, String message) {
        View view = LayoutInflater.from(context).inflate(R.layout.update_dialog, null);
        mDialog = new Dialog(context, R.style.dialog);
        mDialog.setContentView(view);
        // A touch outside the dialog cancels it, so callers cannot rely on a button press being
        // the only way it closes.
        mDialog.setCanceledOnTouchOutside(true);

        titleLayout = (LinearLayout) view.findViewById(R.id.title_layout);

        dialog_message = (TextView) view.findViewById(R.id.dialog_message);

        line = view.findViewById(R.id.line);


        dialog_message.setVisibility(View.VISIBLE);


        titleLayout.setVisibility(View.VISIBLE);
        // The scrolling movement method lets a long message scroll inside its TextView.
        dialog_message.setMovementMethod(ScrollingMovementMethod.getInstance());
        dialog_message.setTextSize(ThemeCenter.getInstance().getH2Size());
        dialog_message.setTextColor(ThemeCenter.getInstance().getTextColor());
        dialog_message.setText(message);

        dialog_title = (TextView) view.findViewById(R.id.dialog_title);
        dialog_title.setTextSize(ThemeCenter.getInstance().getH1Size());
        dialog_title.setTextColor(ThemeCenter.getInstance().getTextColor());
        dialog_title.setText(title);

        positive = (TextView) view.findViewById(R.id.yes);
        negative = (TextView) view.findViewById(R.id.no);
        negative.setTextSize(ThemeCenter.getInstance().getH2Size());
        // The no button takes the light text color and the yes button the primary color, so the
        // positive choice stands out.
        negative.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        positive.setTextSize(ThemeCenter.getInstance().getH2Size());
        positive.setTextColor(ThemeCenter.getInstance().getPrimaryColor());

    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
