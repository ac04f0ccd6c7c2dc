/*
 * Address tests with the seeded user signed in, whose one address the server holds. They add an
 * address through the form and the region picker, make it the default and delete the old one. They
 * check that the form stops a bad address before the server sees it. They also open the picker the
 * way checkout opens it: it marks the given address and returns the tapped one as its result.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import brarilia.SESSION;
import brarilia.model.UserSigninModel;
import brarilia.protocol.CONSIGNEE;

import com.hnbyshop.and.R;

import module.brarilia.activity.AddAddressActivity;
import module.brarilia.activity.AddressActivity;
import module.brarilia.activity.AddressSelectActivity;
import module.brarilia.activity.RegionActivity;
import module.brarilia.view.AddressView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Consignee;
import shopserver.User;
import testsupport.AppRunner;
import testsupport.Host;

/** Job 22: addresses (list, add with the region picker, set default, delete) and the address picker. */
@RunWith(AppRunner.class)
public class AddressTest {

    /** The seeded test user, signed in through the app's own sign-in model (the session it keeps). */
    private static User signIn() {
        // Signs in through the model against the application context with an empty callback, so no
        // screen needs to be open.
        new UserSigninModel(Host.app()).signin(api -> { }, "test", "test123", null);
        Host.settle();
        assertTrue(SESSION.getInstance().getIsLogin());
        return Host.server.shop().findUser("test");
    }

    /** The address screen, opened as the profile's "收货地址" row opens it. */
    private static Activity openAddresses() {
        return Host.start(new Intent(Host.app(), AddressActivity.class));
    }

    private static void type(int id, String text) {
        ((EditText) Host.top().findViewById(id)).setText(text);
    }

    /** Taps the list row showing the text (a tap on a row reaches the list's item listener). */
    private static void tapRow(String text) {
        View view = Host.find(text);
        // Climbs to the ListView's direct child, the only view with a list position;
        // performItemClick then fires the item listener as a tap would.
        while (!(view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        ListView list = (ListView) view.getParent();
        int position = list.getPositionForView(view);
        list.performItemClick(view, position, list.getItemIdAtPosition(position));
        Host.settle();
    }

    /** The list row (AddressView) showing the text. */
    private static View row(String text) {
        View view = Host.find(text);
        // Stops at the AddressView holding the text, so that row's own default and delete controls
        // can be found inside it.
        while (!(view instanceof AddressView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void addAnAddressWithTheRegionPickerMakeItTheDefaultAndDeleteTheOldOne() {
        User user = signIn();
        assertTrue(openAddresses() instanceof AddressActivity);
        assertNotNull(Host.find("麓山南路1号"));
        Host.click("新增收货地址");
        assertTrue(Host.top() instanceof AddAddressActivity);
        type(R.id.add_address_name, "李雷");
        type(R.id.add_address_phone, "13911112222");
        type(R.id.add_address_address, "人民中路8号");
        Host.click(Host.top().findViewById(R.id.add_address_region));
        assertTrue(Host.top() instanceof RegionActivity);
        // The region picker must open at provinces, with no country level listed.
        assertFalse(Host.texts().contains("中国"));
        tapRow("湖南省");
        tapRow("衡阳市");
        tapRow("蒸湘区");
        assertTrue(Host.top() instanceof AddAddressActivity);
        // Three taps pick province, city and district, which the form shows separated by spaces.
        assertEquals("湖南省 衡阳市 蒸湘区", ((TextView) Host.top().findViewById(R.id.add_address_region)).getText().toString().trim());
        Host.click("保存");

        assertTrue(Host.top() instanceof AddressActivity);
        assertNotNull(Host.find("湖南省 衡阳市 蒸湘区  人民中路8号"));
        assertEquals(2, user.consignees.size());
        Consignee added = user.consignees.get(1);
        // The server stored the district's region id 16 and left the new address non-default.
        assertEquals("16", added.regionId);
        assertFalse(added.isDefault);

        // The row's default control moves the flag: the new address gains it and the old one loses
        // it.
        Host.click(row("李雷").findViewById(R.id.address_item_default_layout));
        assertTrue(added.isDefault);
        assertFalse(user.consignees.get(0).isDefault);

        Host.click(row("麓山南路1号").findViewById(R.id.address_item_delete_layout));
        assertNotNull(Host.find("确定删除这个收货地址吗？"));
        // The delete only goes through once the confirm dialog's positive button is pressed.
        Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_positive));
        assertEquals(1, user.consignees.size());
        assertTrue(Host.texts().contains("toast: 删除成功"));
        assertTrue(Host.find("麓山南路1号") == null);
    }

    @Test
    public void theFormStopsABadAddressBeforeAnyCall() {
        User user = signIn();
        // This time the form is opened through a deep link.
        Host.openLink("deeplink://goto/address/new");
        assertTrue(Host.top() instanceof AddAddressActivity);
        // Each step is name, phone and expected toast; a one-character name and an overlong one
        // both break the 2–25 rule, and the region is checked before the street address.
        String[][] steps = {
                {"", "", "请填写收货人姓名"},
                {"李", "", "收货人姓名需为2到25个字"},
                {"李李李李李李李李李李李李李李李李李李李李李李李李李李", "", "收货人姓名需为2到25个字"},
                {"李雷", "", "请填写手机号码"},
                {"李雷", "13911112222", "请选择所在地区"},
        };
        for (String[] step : steps) {
            type(R.id.add_address_name, step[0]);
            type(R.id.add_address_phone, step[1]);
            // Earlier toasts are reset so each check sees only this step's message.
            ShadowToast.reset();
            Host.click("保存");
            assertTrue(Host.texts().contains("toast: " + step[2]));
        }
        Host.click(Host.top().findViewById(R.id.add_address_region));
        tapRow("湖南省");
        tapRow("长沙市");
        tapRow("芙蓉区");
        Host.click("保存");
        assertTrue(Host.texts().contains("toast: 请填写详细地址"));
        // After every refusal the server still holds only the seeded address, and the form stays
        // open.
        assertEquals(1, user.consignees.size());
        assertTrue(Host.top() instanceof AddAddressActivity);
    }

    @Test
    public void thePickerMarksTheGivenAddressAndHandsBackTheChosenOne() {
        User user = signIn();
        Consignee other = new Consignee();
        other.id = "900";
        other.name = "韩梅梅";
        other.mobile = "13922223333";
        other.regionId = "5";
        other.address = "建国路1号";
        // A second address is added straight on the server; region id 5 must show as the region
        // text checked below.
        user.consignees.add(other);
        CONSIGNEE given = new CONSIGNEE();
        // Only the id of the given address is filled, so the picker has to match it by id.
        given.id = user.consignees.get(0).id;
        // as checkout sends it, with the address in use
        Activity picker = Host.start(new Intent(Host.app(), AddressSelectActivity.class)
                .putExtra(AddressSelectActivity.CONSIGNEE, given));
        assertTrue(picker instanceof AddressSelectActivity);
        assertTrue(Host.texts().contains("北京市 北京市 朝阳区  建国路1号"));
        View seeded = pickerRow("麓山南路1号");
        View added = pickerRow("韩梅梅");
        // The given address shows the check mark and the default badge; the added one has an
        // invisible mark and no badge.
        assertEquals(View.VISIBLE, seeded.findViewById(R.id.address_select_item_img).getVisibility());
        assertEquals(View.VISIBLE, seeded.findViewById(R.id.address_select_item_default).getVisibility());
        assertEquals(View.INVISIBLE, added.findViewById(R.id.address_select_item_img).getVisibility());
        assertEquals(View.GONE, added.findViewById(R.id.address_select_item_default).getVisibility());

        Host.click("韩梅梅");
        // Tapping a row finishes the picker with RESULT_OK and the chosen address as a
        // serializable extra under the same key.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        CONSIGNEE chosen = (CONSIGNEE) shadowOf(picker).getResultIntent().getSerializableExtra(AddressSelectActivity.CONSIGNEE);
        assertEquals("900", chosen.id);
        assertEquals("建国路1号", chosen.address);
    }

    private static View pickerRow(String text) {
        View view = Host.find(text);
        // Picker rows are found by their item layout id and not by view type.
        while (view.getId() != R.id.address_select_item_layout) {
            view = (View) view.getParent();
        }
        return view;
    }
}
