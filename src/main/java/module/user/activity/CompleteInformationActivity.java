/*
 * Shows a form of profile fields fetched from the server and submits the filled values. onCreate
 * requests the field list. Its response builds one row per field in signupFields, keeping each
 * EditText in mEditViews under the same index as signup_field. Done checks the required fields and
 * sends the collected values, while Skip sends an update with no values. Either update response
 * finishes this screen and opens MainActivity with CLEAR_TOP.
 */
package module.user.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import module.home.activity.MainActivity;

import brarilia.model.UserProfileFieldsModel;
import brarilia.model.UserUpdateProfileModel;
import brarilia.protocol.EcUserProfileFieldsApi;
import brarilia.protocol.EcUserProfileUpdateApi;
import brarilia.protocol.USER_FIELD;
import brarilia.protocol.USER_VALUE;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

//完善信息
public class CompleteInformationActivity extends BaseActivity
    implements View.OnClickListener, HttpApiResponse {
  /**
   * Intent extra key for a phone number that pre-fills the phone field.
   */
  public static String PHTONE = "PHONE";

  private UserProfileFieldsModel mUserProfileFieldsModel;
  private UserUpdateProfileModel mUserUpdateProfileModel;

  private LinearLayout mBody;
  private ImageView mBack;
  private TextView mTitle;
  private TextView mRight;
  private TextView mHint;
  private Button mDone;
  private MyProgressDialog mProDialog;

  /**
   * Keyed by the field's index in signup_field, so onClick can pair each field with its input. It
   * is built only after the field list arrives.
   */
  private Map<Integer, EditText> mEditViews;
  /**
   * Reused across Done clicks and cleared at the start of each one.
   */
  private ArrayList<USER_VALUE> mUserValues = new ArrayList<>();

  @Override @TargetApi(Build.VERSION_CODES.JELLY_BEAN) protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.complete_information);
    mProDialog = new MyProgressDialog(this);

    mBack = (ImageView) findViewById(R.id.user_top_view_back);
    mTitle = (TextView) findViewById(R.id.user_top_view_title);
    mRight = (TextView) findViewById(R.id.user_top_view_right);
    mBody = (LinearLayout) findViewById(R.id.complete_information_body);
    mHint = (TextView) findViewById(R.id.complete_information_hint);
    mDone = (Button) findViewById(R.id.complete_information_done);

    mBack.setVisibility(View.GONE);
    mTitle.setText(R.string.completeInformation);
    mRight.setText(R.string.skip);

    mRight.setOnClickListener(this);
    mDone.setOnClickListener(this);

    mDone.setBackground(ThemeCenter.getInstance().getBtnBackgroundDrawble());

    mUserProfileFieldsModel = new UserProfileFieldsModel(this);
    mUserUpdateProfileModel = new UserUpdateProfileModel(this);
    // The progress dialog shows while the field list loads. The form is built in OnHttpResponse,
    // not here.
    mUserProfileFieldsModel.getFields(this, mProDialog.mDialog);
  }

  @Override public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.complete_information_done) {
      mUserValues.clear();
      // Despite its name, true means a required field was left empty and the submit is cancelled.
      boolean isFillAll = false;
      for (int j = 0; j < mUserProfileFieldsModel.signup_field.size(); j++) {
        if (mUserProfileFieldsModel.signup_field.get(j).is_required) {
          // Example: with fields [name (required), email], an empty name gives a toast asking for
          // "name" and stops the loop, so nothing is sent. The value list may then hold values
          // from earlier fields, but it is cleared on the next click.
          if (mEditViews.get(j).getText().toString().equals("")) {
            ToastUtil.toastShow(this, getResources().getString(R.string.Please_input) + mUserProfileFieldsModel.signup_field.get(j).name);
            isFillAll = true;
            break;
          } else {
            USER_VALUE user_value = new USER_VALUE();
            user_value.id = mUserProfileFieldsModel.signup_field.get(j).id;
            user_value.value = mEditViews.get(j).getText().toString();
            mUserValues.add(user_value);
          }
        } else {
          USER_VALUE user_value = new USER_VALUE();
          user_value.id = mUserProfileFieldsModel.signup_field.get(j).id;
          user_value.value = mEditViews.get(j).getText().toString();
          mUserValues.add(user_value);
        }
      }

      if (!isFillAll) {
        mUserUpdateProfileModel.updateUserProfile(this, 0, null, mUserValues, null,
            MyProgressDialog.getProgressDialog(this, getResources().getString(R.string.pending_completion)));
      }
    } else if (id == R.id.user_top_view_right) {
      // Skip submits with no field values.
      mUserUpdateProfileModel.updateUserProfile(this, 0, null, null, null,
          MyProgressDialog.getProgressDialog(this, getResources().getString(R.string.pending_completion)));
    }
  }

  @Override public void OnHttpResponse(HttpApi api) {
    // Responses are told apart by exact class: the field list builds the form, and the profile
    // update ends the flow.
    if (api.getClass() == EcUserProfileFieldsApi.class) {
      signupFields();
    } else if (api.getClass() == EcUserProfileUpdateApi.class) {
      ToastUtil.toastShow(this, getResources().getString(R.string.completeInformation_success));
      finish();
      Intent mainIntent = new Intent(CompleteInformationActivity.this, MainActivity.class);
      // CLEAR_TOP removes activities above an existing MainActivity instead of stacking another
      // one on top.
      mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(mainIntent);
      overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
  }

  /**
   * Rebuilds the form from scratch each time it runs, so a repeated response does not duplicate
   * rows.
   */
  private void signupFields() {
    if (mUserProfileFieldsModel.signup_field.size() > 0) {
      mBody.setVisibility(View.VISIBLE);
      mBody.removeAllViews();
      mEditViews = new HashMap<>();
      for (int i = 0; i < mUserProfileFieldsModel.signup_field.size(); i++) {
        View view = LayoutInflater.from(this).inflate(R.layout.complete_information_child, null);
        TextView name = (TextView) view.findViewById(R.id.complete_information_child_name);
        EditText infomation = (EditText) view.findViewById(R.id.complete_information_child_edit);
        TextView is_required = (TextView) view.findViewById(R.id.complete_information_child_completed);
        View line = view.findViewById(R.id.complete_information_child_line);
        USER_FIELD user_field = mUserProfileFieldsModel.signup_field.get(i);
        name.setText(user_field.name);
        // A value from the server fills the box; with no value, the box shows a hint naming the
        // field.
        if (user_field.value != null && user_field.value.length() > 0) {
          infomation.setText(user_field.value);
        } else {
          infomation.setHint(getResources().getString(R.string.Please_fill_in_here) + user_field.name);
        }

        // A field whose label contains 手机 (mobile phone) is overwritten with the PHTONE extra,
        // even when the server gave a value.
        if (name.getText().toString().contains("手机")) {
          try {
            infomation.setText(getIntent().getStringExtra(PHTONE));
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        if (user_field.is_required) {
          is_required.setVisibility(View.VISIBLE);
        } else {
          is_required.setVisibility(View.INVISIBLE);
        }
        // The last row hides its divider.
        if (i == mUserProfileFieldsModel.signup_field.size() - 1) {
          line.setVisibility(View.GONE);
        } else {
          line.setVisibility(View.VISIBLE);
        }
        mEditViews.put(i, infomation);
        mBody.addView(view);
      }

      // The required-fields hint becomes visible once any field is required; otherwise it keeps
      // its layout visibility.
      for (int i = 0; i < mUserProfileFieldsModel.signup_field.size(); i++) {
        if (mUserProfileFieldsModel.signup_field.get(i).is_required) {
          mHint.setVisibility(View.VISIBLE);
          break;
        }
      }

      // Skip is offered only while the required hint is not showing, so a form with required
      // fields cannot be skipped.
      if (mHint.getVisibility() == View.VISIBLE) {
        mRight.setVisibility(View.GONE);
      } else {
        mRight.setVisibility(View.VISIBLE);
      }
      mDone.setVisibility(View.VISIBLE);
    } else {
      // With no fields, only the body is hidden, and the Done and Skip views keep their layout
      // visibility.
      mBody.setVisibility(View.GONE);
    }
  }
}
