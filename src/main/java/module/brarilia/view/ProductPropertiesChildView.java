/*
 * Renders one product property as a row of attribute tags and turns taps into changes of the
 * shared selection held by the PropertiesDataCenter singleton. bindData labels the row, then
 * decides for each attribute whether its tag is selected, selectable or disabled. It decides this
 * from the selection map, keyed by the property id joined with the attribute id, and from a trial
 * stock check. A tap updates only the singleton's selection map, its attachment list and, for
 * single-choice properties, its id list, then posts a Message with what set to 10064 on the
 * default EventBus. The tag is not repainted by the tap, so its look changes only when bindData
 * runs again.
 */
package module.brarilia.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import module.brarilia.model.PropertiesDataCenter;

import brarilia.protocol.PRODUCT;
import brarilia.protocol.PRODUCT_ATTRIBUTE;
import brarilia.protocol.PRODUCT_PROPERTY;
import brarilia.protocol.PRODUCT_SELECT_ATTACHMENT;
import brarilia.protocol.PRODUCT_SELECT_PROPERTIES;
import brarilia.protocol.PRODUCT_STOCK;

public class ProductPropertiesChildView extends LinearLayout
{

    private TextView mName;
    private HotSearchFlowView mFlowView;
    /**
     * Status codes for setTextView. CHECKED is white text on the primary color, CHECK is the
     * normal text color, and UNCHECK is gray text on a view that is not enabled.
     */
    public static final int STATUS_CHECKED = 0;
    public static final int STATUS_CHECK = 1;
    public static final int STATUS_UNCHECK = 2;

    /**
     * Stock entries from the last bindData, passed to isHas for the trial check.
     */
    private ArrayList<PRODUCT_STOCK> mStock;

    private Context mContext;

    /**
     * Tags built by the last bindData; cleared on each rebind.
     */
    private List<TextView> mTextViewList = new ArrayList<TextView>();

    public ProductPropertiesChildView( Context context )
    {
        // Chains through to the three-argument constructor, with null attrs and defStyle 0, so
        // mContext is set in that one place.
        this( context, null );
    }

    public ProductPropertiesChildView( Context context, AttributeSet attrs )
    {
        this( context, attrs, 0 );
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ProductPropertiesChildView( Context context, AttributeSet attrs, int defStyle )
    {
        super( context, attrs, defStyle );
        mContext = context;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // Leaves the view unstyled in layout editor previews, since init reads the ThemeCenter
        // singleton.
        if( isInEditMode() )
        {
            return;
        }

        init();

    }

    private void init()
    {
        mName = (TextView) this.findViewById( R.id.product_properties_child_name );
        mFlowView = (HotSearchFlowView) this.findViewById( R.id.product_properties_child_flow_view );
        mName.setTextSize( ThemeCenter.getInstance().getH3Size() );
        mName.setTextColor( ThemeCenter.getInstance().getTextLightColor() );

    }

    /**
     * Tag states are computed from the shared selection as it stands at call time. They go stale
     * after any selection change until bindData runs again.
     */
    public void bindData( final PRODUCT_PROPERTY properties, ArrayList<PRODUCT_STOCK> stocks, final PRODUCT product )
    {
        final PRODUCT_PROPERTY property = properties;
        if( property.is_multiselect )
        {
            // Multiple-choice properties get a localized suffix after their name.
            mName.setText( property.name + getResources().getString( R.string.multiple_choices ) );
        }
        else
        {
            mName.setText( property.name );
        }

        mStock = stocks;
        mTextViewList.clear();
        // Old tags are dropped from both the flow view and mTextViewList before the rebuild.
        mFlowView.removeAllViews();
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        layoutParams.leftMargin = 0;
        layoutParams.rightMargin = 0;
        layoutParams.topMargin = 0;
        layoutParams.bottomMargin = 0;

        for( int i = 0; i < property.attrs.size(); i++ )
        {
            View view = View.inflate( mContext, R.layout.product_properties_tag, null );
            // Both the inflated row and its text carry the tag i; the click handler reads the one
            // on the text.
            view.setTag( i );
            final TextView product_properties_tag_text = (TextView) view.findViewById( R.id.product_properties_tag_text );
            product_properties_tag_text.setTextSize( ThemeCenter.getInstance().getH4Size() );
            product_properties_tag_text.setSingleLine();
            product_properties_tag_text.setEllipsize( TextUtils.TruncateAt.END );
            final PRODUCT_ATTRIBUTE attrs = properties.attrs.get( i );
            boolean isHasShowStock = false;
            // For an unselected attribute of a single-choice property, this temporarily adds the
            // attribute's id pair to the shared ids, asks isHas whether that combination has
            // stock, then removes the pair again. Selected attributes and all multiple-choice
            // properties skip the check, so isHasShowStock stays false for them.
            if( !PropertiesDataCenter.getInstance().getMapSelection( property.id + attrs.id ) && !property.is_multiselect )
            {
                PRODUCT_SELECT_PROPERTIES currentIds = new PRODUCT_SELECT_PROPERTIES();
                currentIds.attrsId = properties.attrs.get( i ).id;
                currentIds.propertiesId = properties.id;
                PropertiesDataCenter.getInstance().addIds( currentIds );
                isHasShowStock = PropertiesDataCenter.getInstance().isHas( mStock, product );
                PropertiesDataCenter.getInstance().removeIds( currentIds );
            }

            // In stock: the tag shows selected if it is already chosen, otherwise selectable.
            if( isHasShowStock )
            {
                if( PropertiesDataCenter.getInstance().getMapSelection( property.id + attrs.id ) )
                {
                    setTextView( product_properties_tag_text, STATUS_CHECKED );
                }
                else
                {
                    setTextView( product_properties_tag_text, STATUS_CHECK );
                }
            }
            else
            {
                // When the check failed or was skipped, an attribute that is already chosen still
                // shows as selected.
                if( PropertiesDataCenter.getInstance().getMapSelection( property.id + attrs.id ) )
                {
                    setTextView( product_properties_tag_text, STATUS_CHECKED );
                }
                else
                {

                    // In the remaining case the tag stays selectable rather than disabled only
                    // when three things hold: the shared id list has exactly one entry,
                    // getAllAttrIds contains this attribute's id, and this property's id equals
                    // getProId for it. In every other case the tag is disabled.
                    String mBeforeClickPropertyId = PropertiesDataCenter.getInstance().getProId( property );

                    ArrayList<String> mAttrIds = new ArrayList<String>();
                    mAttrIds.add( properties.attrs.get( i ).id );

                    if( PropertiesDataCenter.getInstance().getIds().size() == 1
                            && PropertiesDataCenter.getInstance().getAllAttrIds().containsAll( mAttrIds ) && properties.id.equals( mBeforeClickPropertyId ) )
                    {
                        setTextView( product_properties_tag_text, STATUS_CHECK );
                    }
                    else
                    {
                        setTextView( product_properties_tag_text, STATUS_UNCHECK );
                    }
                }
            }

            // For multiple-choice properties this overrides the result above: chosen tags show
            // selected and all others selectable, so they are never disabled.
            if( properties.is_multiselect )
            {
                if( PropertiesDataCenter.getInstance().getMapSelection( property.id + attrs.id ) )
                {
                    setTextView( product_properties_tag_text, STATUS_CHECKED );
                }
                else
                {
                    setTextView( product_properties_tag_text, STATUS_CHECK );
                }
            }

            // Only the exact string "0" counts as no surcharge, and attr_price must be non-null
            // here. Any other value shows the name alone when B2B2C is enabled, and adds a
            // bracketed price suffix when it is not.
            if( properties.attrs.get( i ).attr_price.equals( "0" ) )
            {
                product_properties_tag_text.setText( properties.attrs.get( i ).attr_name );
            }
            else
            {
                if( AppDataCenter.getInstance().isB2B2CEnable() )
                {
                    product_properties_tag_text.setText( properties.attrs.get( i ).attr_name );
                }
                else
                {
                    // The label is built as the name, the opening bracket, the add-price text, the
                    // currency sign, the raw price string and the closing bracket, each piece from
                    // string resources except the name and the price.
                    product_properties_tag_text.setText( properties.attrs.get( i ).attr_name + getResources().getString( R.string.bracket_start )
                            + getResources().getString( R.string.price_Add ) + getResources().getString( R.string.RMB_one ) + properties.attrs.get( i ).attr_price
                            + getResources().getString( R.string.bracket_end ) );
                }
            }

            product_properties_tag_text.setTag( i );
            mTextViewList.add( product_properties_tag_text );
            product_properties_tag_text.setOnClickListener( new OnClickListener()
            {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick( View v )
                {
                    // The tag equals i, so property.attrs.get(currentTag) is the same attribute as
                    // attrs.
                    int currentTag = (int) v.getTag();
                    // Tapping a chosen tag deselects it. The map key is set to false and the
                    // attachment for this attribute is removed, and for single-choice properties
                    // the id pair is removed too. The removal uses newly built objects rather than
                    // the ones that were added.
                    if( PropertiesDataCenter.getInstance().getMapSelection( property.id + attrs.id ) )
                    {
                        PropertiesDataCenter.getInstance().putSelectionMap( property.id + attrs.id, false );
                        PRODUCT_SELECT_ATTACHMENT currentAttachment = new PRODUCT_SELECT_ATTACHMENT();
                        currentAttachment.propertiesId = property.id;
                        currentAttachment.attribute = property.attrs.get( currentTag );
                        PropertiesDataCenter.getInstance().removeAttachmentList( currentAttachment );
                        if( !property.is_multiselect )
                        {
                            PRODUCT_SELECT_PROPERTIES currentIds = new PRODUCT_SELECT_PROPERTIES();
                            currentIds.attrsId = property.attrs.get( currentTag ).id;
                            currentIds.propertiesId = property.id;
                            PropertiesDataCenter.getInstance().removeIds( currentIds );
                        }
                    }
                    else
                    {

                        // For single-choice properties, singleSelectionCheck runs before this
                        // attribute is marked, so its effect on the property's other choices comes
                        // first.
                        if( !property.is_multiselect )
                        {
                            PropertiesDataCenter.getInstance().singleSelectionCheck( property, currentTag );
                        }

                        // Next the choice is recorded in the map and the attachment list.
                        // Single-choice properties also add the id pair that the trial stock check
                        // reads.
                        PropertiesDataCenter.getInstance().putSelectionMap( property.id + attrs.id, true );
                        PRODUCT_SELECT_ATTACHMENT currentAttachment = new PRODUCT_SELECT_ATTACHMENT();
                        currentAttachment.propertiesId = property.id;
                        currentAttachment.attribute = property.attrs.get( currentTag );
                        PropertiesDataCenter.getInstance().addAttachmentList( currentAttachment );

                        if( !property.is_multiselect )
                        {
                            PRODUCT_SELECT_PROPERTIES currentIds = new PRODUCT_SELECT_PROPERTIES();
                            currentIds.attrsId = property.attrs.get( currentTag ).id;
                            currentIds.propertiesId = property.id;
                            PropertiesDataCenter.getInstance().addIds( currentIds );
                        }

                    }
                    // Posted after every tap, whether it selected or deselected. This view does
                    // not repaint its own tags.
                    Message event = new Message();
                    event.what = 10064;
                    EventBus.getDefault().post( event );
                }
            } );

            mFlowView.addView( view, layoutParams );
        }
    }

    /**
     * A status other than the three constants leaves the view unchanged. Disabled tags do not fire
     * their click listener, so an attribute shown as UNCHECK cannot be picked.
     */
    public void setTextView( TextView textView, int status )
    {
        if( status == STATUS_CHECKED )
        {
            textView.setTextColor( Color.parseColor( "#FFFFFF" ) );
            textView.setBackgroundColor( ThemeCenter.getInstance().getPrimaryColor() );
            textView.setEnabled( true );
        }
        else if( status == STATUS_CHECK )
        {
            textView.setTextColor( ThemeCenter.getInstance().getTextColor() );
            textView.setBackgroundResource( R.drawable.review_tab_bg );
            textView.setEnabled( true );
        }
        else if( status == STATUS_UNCHECK )
        {
            textView.setTextColor( ThemeCenter.getInstance().getTextGrayColor() );
            textView.setBackgroundResource( R.drawable.review_tab_bg );
            textView.setEnabled( false );
        }
    }
}
