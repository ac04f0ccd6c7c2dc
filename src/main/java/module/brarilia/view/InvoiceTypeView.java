/*
 * Shows invoice types as tappable chips in a flow layout and tracks which one, if any, is chosen.
 * After inflation, init finds the title, tips and flow views and styles them from ThemeCenter.
 * bindData then stores the type list and builds one chip for each type that has a name.
 * mSelectionMap is keyed by position in mTypes and holds the selection state; getInvoiceType reads
 * it, and chip clicks, setType and initInvoiceTypeView write it. Each chip click posts a Message
 * with what set to 10073 on the default EventBus.
 */
package module.brarilia.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;

import java.util.ArrayList;

import shared_service.leancloud.LeancloudUtil;

import brarilia.protocol.INVOICE_TYPE;

public class InvoiceTypeView extends LinearLayout
{

    private Context mContext;
    private TextView mTitle, mTips;
    private HotSearchFlowView mTypeView;
    /**
     * Entries as bound. Positions here are the keys of mSelectionMap and the tags of the chips.
     */
    private ArrayList<INVOICE_TYPE> mTypes = new ArrayList<>();
    /**
     * Holds only the chips actually created, so its positions can differ from those in mTypes when
     * some names are empty. Find a chip's type by the chip's tag, not by its position here.
     */
    private ArrayList<TextView> mTextViews = new ArrayList<>();
    /**
     * Missing keys read as false. The click handler leaves at most one key true, but setType marks
     * every position whose id matches, so it can mark several.
     */
    private SparseBooleanArray mSelectionMap = new SparseBooleanArray();

    public InvoiceTypeView( Context context )
    {
        super( context );
        mContext = context;
    }

    public InvoiceTypeView( Context context, AttributeSet attrs )
    {
        super( context, attrs );
        mContext = context;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public InvoiceTypeView( Context context, AttributeSet attrs, int defStyle )
    {
        super( context, attrs, defStyle );
        mContext = context;
    }

    /**
     * Child views exist only once inflation finishes, so init runs here. bindData and the
     * selection methods need mTypeView to be set first.
     */
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        init();
    }

    /**
     * Keeps the list by reference and rebuilds the chips. mSelectionMap is not cleared here, so a
     * position that was selected before rebinding shows as selected in the new list.
     * initInvoiceTypeView is what clears it.
     */
    public void bindData( ArrayList<INVOICE_TYPE> types )
    {
        mTypes = types;
        showInvoiceType();
    }

    /**
     * Clears every selection and repaints each chip in the unselected text color and background.
     * No event is posted.
     */
    public void initInvoiceTypeView()
    {
        mSelectionMap.clear();
        for( int i = 0; i < mTextViews.size(); i++ )
        {
            mTextViews.get( i ).setTextColor( ThemeCenter.getInstance().getTextColor() );
            mTextViews.get( i ).setBackgroundResource( R.drawable.invoice_type_child_bg );
        }
    }

    /**
     * Returns the first type, in list order, whose position is marked. Returns null when none is
     * marked, for example after the selected chip was tapped a second time.
     */
    public INVOICE_TYPE getInvoiceType()
    {
        for( int i = 0; i < mTypes.size(); i++ )
        {
            if( mSelectionMap.get( i ) )
                return mTypes.get( i );
        }
        return null;
    }

    /**
     * Selects the entry whose id equals type.id and deselects all others. type and every id in
     * mTypes must be non-null, or equals throws. Each chip is found by its tag, and entries
     * without a chip only have their flag set.
     */
    public void setType( INVOICE_TYPE type )
    {
        for( int i = 0; i < mTypes.size(); i++ )
        {
            TextView chip = findChip( i );
            if( mTypes.get( i ).id.equals( type.id ) )
            {
                mSelectionMap.put( i, true );
                if( chip != null )
                {
                    chip.setBackgroundColor( ThemeCenter.getInstance().getPrimaryColor() );
                    chip.setTextColor( Color.parseColor( "#FFFFFF" ) );
                }
            }
            else
            {
                mSelectionMap.put( i, false );
                if( chip != null )
                {
                    chip.setTextColor( ThemeCenter.getInstance().getTextColor() );
                    chip.setBackgroundResource( R.drawable.invoice_type_child_bg );
                }
            }
        }
    }

    /**
     * Searches by tag because chips for unnamed types are skipped, so list position does not match
     * type position. Returns null when the type at index got no chip.
     */
    private TextView findChip( int index )
    {
        for( TextView chip : mTextViews )
        {
            if( (int) chip.getTag() == index )
                return chip;
        }
        return null;
    }


    /**
     * Rebuilds the flow layout from mTypes. One zero-margin layout params object is shared by
     * every chip.
     */
    private void showInvoiceType()
    {
        ViewGroup.MarginLayoutParams layoutParams = new MarginLayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        layoutParams.leftMargin = 0;
        layoutParams.rightMargin = 0;
        layoutParams.topMargin = 0;
        layoutParams.bottomMargin = 0;
        // Old chips are removed from both the layout and mTextViews so the two stay in step.
        mTypeView.removeAllViews();
        mTextViews.clear();

        for( int i = 0; i < mTypes.size(); i++ )
        {
            View view = View.inflate( mContext, R.layout.invoice_type_child, null );
            TextView invoice_text = (TextView) view.findViewById( R.id.invoice_text );
            invoice_text.setTextSize( ThemeCenter.getInstance().getH4Size() );
            // Types with a null or empty name get no chip, but their positions still count. For
            // example, with names A, empty and B, chip B has tag 2 and sits at index 1 of
            // mTextViews.
            if( mTypes.get( i ).name != null && mTypes.get( i ).name.length() > 0 )
            {
                invoice_text.setText( mTypes.get( i ).name );
                // The tag is the position in mTypes. It links the chip back to its entry in the
                // click handler and in findChip.
                invoice_text.setTag( i );

                // Restores the look from mSelectionMap so that a kept selection survives the
                // rebuild.
                if( mSelectionMap.get( i ) )
                {
                    invoice_text.setBackgroundColor( ThemeCenter.getInstance().getPrimaryColor() );
                    invoice_text.setTextColor( Color.parseColor( "#FFFFFF" ) );
                }
                else
                {
                    invoice_text.setTextColor( ThemeCenter.getInstance().getTextColor() );
                    invoice_text.setBackgroundResource( R.drawable.invoice_type_child_bg );
                }

                invoice_text.setOnClickListener( new OnClickListener()
                {

                    @Override
                    public void onClick( View v )
                    {
                        // Logs the tap through LeancloudUtil before any state changes.
                        LeancloudUtil.onEvent( mContext, "/invoice", "click/invoice/type" );
                        // v is the tapped chip, so its tag is its position in mTypes.
                        int currentTag = (int) v.getTag();
                        // Toggles a single selection. Every chip is first painted unselected. A
                        // tap on the selected chip then clears all selections, while a tap on any
                        // other chip clears the rest and marks only that one. For example, with
                        // position 2 selected, tapping it leaves none selected, and tapping
                        // position 0 leaves only 0.
                        for( int i = 0; i < mTextViews.size(); i++ )
                        {
                            mTextViews.get( i ).setTextColor( ThemeCenter.getInstance().getTextColor() );
                            mTextViews.get( i ).setBackgroundResource( R.drawable.invoice_type_child_bg );
                        }

                        if( mSelectionMap.get( currentTag ) )
                        {
                            mSelectionMap.put( currentTag, false );
                            mSelectionMap.clear();

                        }
                        else
                        {
                            mSelectionMap.clear();
                            mSelectionMap.put( currentTag, true );
                            ( (TextView) v ).setBackgroundColor( ThemeCenter.getInstance().getPrimaryColor() );
                            ( (TextView) v ).setTextColor( Color.parseColor( "#FFFFFF" ) );
                        }
                        // Posted after every tap, whether it selected or cleared, so listeners
                        // have to call getInvoiceType to learn the new state.
                        Message message = new Message();
                        message.what = 10073;
                        EventBus.getDefault().post( message );
                    }
                } );

                mTypeView.addView( view, layoutParams );
                mTextViews.add( invoice_text );
            }
        }
    }

    /**
     * Looks up the child views by id and applies the theme's text sizes and colors. The layout
     * must contain these ids, or the setters that follow throw.
     */
    private void init()
    {
        mSelectionMap.clear();
        mTitle = (TextView) this.findViewById( R.id.invoice_type_title );
        mTips = (TextView) this.findViewById( R.id.invoice_type_tips );
        mTypeView = (HotSearchFlowView) this.findViewById( R.id.invoice_type_flowlayout );

        mTitle.setTextSize( ThemeCenter.getInstance().getH2Size() );
        mTitle.setTextColor( ThemeCenter.getInstance().getTextColor() );

        mTips.setTextSize( ThemeCenter.getInstance().getH4Size() );
        mTips.setTextColor( ThemeCenter.getInstance().getTextLightColor() );
    }
}
