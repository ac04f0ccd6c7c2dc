/*
 * Holds the invoice title field of the invoice screen: a label and an edit box styled from the
 * theme once inflation finishes. A text watcher posts an EventBus message whenever an edit leaves
 * non-blank text, and the owning screen fills, clears and reads the field through setHeader,
 * initInvoiceHeader and getInvoiceHeader. The views are found in onFinishInflate, so none of those
 * methods may run before inflation.
 */
package module.brarilia.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;

/**
 * The invoice title (抬头) field of the invoice screen. Typing a title means an invoice is
 * wanted, so it posts 10073 like the type and content choices do.
 */
public class InvoiceHeaderView extends LinearLayout {

    private Context mContext;
    private TextView mTitle;
    private EditText mHeader;

    public InvoiceHeaderView(Context context) {
        super(context);
        mContext = context;
    }

    public InvoiceHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public InvoiceHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private void init() {
        mTitle = (TextView) findViewById(R.id.invoice_header_title);
        mHeader = (EditText) findViewById(R.id.invoice_header_edit);
        mTitle.setTextSize(ThemeCenter.getInstance().getH2Size());
        mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
        mHeader.setTextSize(ThemeCenter.getInstance().getH4Size());
        mHeader.setTextColor(ThemeCenter.getInstance().getTextColor());
        // The watcher also fires for setText calls, so setHeader with a non-blank title posts the
        // message too.
        mHeader.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank or whitespace-only text posts nothing; for example clearing the field or
                // typing "  " sends no message, while "A" sends one per edit.
                if (s.toString().trim().length() > 0) {
                    Message message = new Message();
                    message.what = 10073;
                    EventBus.getDefault().post(message);
                }
            }
        });
    }

    public void setHeader(String header) {
        mHeader.setText(header);
        // Puts the cursor after the restored text so further typing appends to it.
        mHeader.setSelection(mHeader.getText().length());
    }

    /**
     * Empties the field.
     */
    public void initInvoiceHeader() {
        // The watcher runs here as well, but the text is blank so no message goes out.
        mHeader.setText("");
    }

    /**
     * The typed title without surrounding blanks; "" when empty.
     */
    public String getInvoiceHeader() {
        // Trimmed, so a field of only spaces reads as "" and callers can treat that as no title.
        return mHeader.getText().toString().trim();
    }
}
