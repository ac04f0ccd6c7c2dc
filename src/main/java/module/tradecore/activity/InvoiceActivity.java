/*
 * Hosts the invoice screen as one InvoiceFragment in contentFrame, reusing a fragment the manager
 * already holds, for example after recreation, instead of adding another. The four public
 * constants are string keys exposed to other code; this activity does not read them itself.
 */
package module.tradecore.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.hnbyshop.and.R;

import module.brarilia.fragment.InvoiceFragment;

import uikit.component.ActivityUtils;

public class InvoiceActivity extends BaseFragmentActivity {

	public static final String INVOICE_TPYE = "type";//发票类型
	public static final String INVOICE_CONTENT = "content";//发票内容
	public static final String INVOICE_HEADER = "header";//发票抬头
	public static final String INVOICE_NEED = "not";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        InvoiceFragment invoiceFragment = (InvoiceFragment) getSupportFragmentManager()
                .findFragmentById(R.id.contentFrame);
        if (invoiceFragment == null) {
            // Create the fragment
        	invoiceFragment = new InvoiceFragment();
            ActivityUtils.addFragmentToActivity(this.getSupportFragmentManager(),
                    invoiceFragment, R.id.contentFrame);
        }
    }
}
