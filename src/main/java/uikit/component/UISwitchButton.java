package uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.hnbyshop.and.R;

/**
 * On/off switch: a check box drawn as a track with a knob, green and knob right when checked,
 * grey and knob left when not. A tap toggles it and calls the OnCheckedChangeListener.
 */
public class UISwitchButton extends CheckBox {

    public UISwitchButton(Context context) {
        this(context, null);
    }

    public UISwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    public UISwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setButtonDrawable(R.drawable.ui_switch_button);
        updateDescription();
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        updateDescription();
    }

    private void updateDescription() {
        // Read out (and shown in tests) as 开 / 关, since the switch has no text of its own.
        setContentDescription(getResources().getString(
                isChecked() ? R.string.ui_switch_button_on : R.string.ui_switch_button_off));
    }
}
