/*
 * Builds the user settings screen as an expandable list of seven fixed sections: account, per-app
 * proxy, DNS, password change, feedback, language and about. Each group header shows a title and
 * an icon. For the proxy, DNS and language groups it also shows a short summary of the current
 * setting. Each group has one child row, inflated from that section's own layout and wired to
 * settings kept in CacheObject and AstarUtility. Changing the DNS mode, the custom DNS server or
 * the language writes the "isChangeRoute" flag and then calls activity.backMain(). Logout,
 * password change and feedback start async events that report to the activity. Group positions
 * come from the order of names added in the constructor, and both getChildView and getGroupView
 * branch on those same numbers, so the two must change together.
 */
package cn.com.garvilor.user;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.com.garvilor.asyncevent.ChangePassEvent;
import cn.com.garvilor.asyncevent.FeedbackEvent;
import cn.com.garvilor.asyncevent.LogoutEvent;
import cn.com.garvilor.param.CacheObject;
import cn.com.garvilor.utils.AstarUtility;
import cn.com.garvilor.utils.MultiLanguageUtils;

import com.alibaba.fastjson.JSONObject;

import io.github.alrerel.igniterfst.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Widgets found in the most recently built row of each section are kept in fields so that the
 * listeners created in getChildView can read them later. Building that section's row again
 * replaces them.
 */
public class CustomELVAdapter extends BaseExpandableListAdapter implements ExpandableListAdapter {
    private static String TAG = "CustomELVAdapter";
    /**
     * Group titles in display order; the list index is the group position that every other method
     * branches on.
     */
    private List<String> groupNameList;
    private LayoutInflater inflater;
    private static final int GROUP_ITEM_RESOURCE = R.layout.list_group;
    private TextView groupHead;
    private TextView alasGroupHead;

    private Context context;
    private UserActivity activity;
    /**
     * Drawable resource ids for the header icons, read by group position.
     */
    private int[] imgBackground;

    // 用户信息
    private TextView email;
    private TextView time;
    private ImageView outButton;

    // 密码
    private EditText oldPass;
    private EditText newPass;
    private EditText newPassConfirm;
    private Button passUpdateSubmit;

    // 反馈
    private EditText feedback;
    private Button feedbackSubmit;

    //语言
    private RadioGroup groupLang;
    private RadioButton rbLang1;
    private RadioButton rbLang2;

    //版本
    private TextView version;

    //DNS
    private RadioGroup groupDNS;
    private RadioButton userDnsDefault;
    private RadioButton userDnsLocal;
    private RadioButton userDnsDefaultSelfDns;
    private RadioButton userDnsLocalSelfDns;

    /**
     * The context is used for toasts and language changes; the activity supplies strings, the
     * inflater, the loading indicator and the result listener for the async events.
     */
    public CustomELVAdapter(Context context, UserActivity activity, int[] imgBackground) {
        this.context = context;
        this.activity = activity;
        this.imgBackground = imgBackground;
        groupNameList = new ArrayList<String>();
        groupNameList.add(activity.getString(R.string.user_data_details));
        groupNameList.add(activity.getString(R.string.title_pref_per_app_proxy));
        groupNameList.add(activity.getString(R.string.user_data_dns));
        groupNameList.add(activity.getString(R.string.user_data_pass_update));
        groupNameList.add(activity.getString(R.string.user_data_Feedback));
        groupNameList.add(activity.getString(R.string.user_data_lang));
        groupNameList.add(activity.getString(R.string.user_data_about_us));
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Shows the loading indicator, then starts a LogoutEvent for this username, with the activity
     * registered to receive its result.
     */
    private void logout(String username){
        activity.showLoading();
        LogoutEvent logoutEvent = new LogoutEvent(activity);
        logoutEvent.setInitDataResultListener(activity);
        logoutEvent.execute(username);
    }

    /**
     * Same flow as logout, but starts a ChangePassEvent with the old and new password, in that
     * order.
     */
    private void changePassword(String oldPass, String newPass){
        activity.showLoading();
        ChangePassEvent changePassEvent = new ChangePassEvent(activity);
        changePassEvent.setInitDataResultListener(activity);
        changePassEvent.execute(oldPass,newPass);
    }

    /**
     * Same flow as logout, but starts a FeedbackEvent carrying the message text.
     */
    private void feedbackMsg(String msg){
        activity.showLoading();
        FeedbackEvent feedbackEvent = new FeedbackEvent(activity);
        feedbackEvent.setInitDataResultListener(activity);
        feedbackEvent.execute(msg);
    }


    /**
     * Returns an empty string because each child row is built entirely in getChildView, not from a
     * data item.
     */
    @Override
    public String getChild(int groupPosition, int childPosition) {
        return "";
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // The per-app proxy group still reports one child, so a zero-by-zero view is returned and
        // expanding the group shows nothing.
        if (groupPosition == 1) {
            // 该分组不显示子项
            View v = new View(parent.getContext());
            AbsListView.LayoutParams alp = new AbsListView.LayoutParams(0, 0);
            v.setLayoutParams(alp);
            return v;
        }



        // The inflater is set in the constructor; it is fetched again here only if it is null.
        if (inflater == null)
        {
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.list_item_account, null);
        }

        // Each section inflates its own layout on every call because a recycled convertView may
        // come from a different section's layout.
        if (groupPosition == 0) { // 账户信息
            convertView = inflater.inflate(R.layout.list_item_account, null);
            email = convertView.findViewById(R.id.account_email_value);
            time = convertView.findViewById(R.id.account_time_value);
            outButton = convertView.findViewById(R.id.account_out_value);
            // The account row parses the JSON string cached under "userDataInfo" and shows its
            // username and expiration; the username is captured for the logout button.
            JSONObject userInfo = JSONObject.parseObject(CacheObject.getInstance().getString("userDataInfo", ""));
            String username = userInfo.getString("username");
            String expiration = userInfo.getString("expiration");
            email.setText(username);
            time.setText(expiration);
            outButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    logout(username);
                }
            });

        } else if (groupPosition == 2) { //DNS设置
            convertView = inflater.inflate(R.layout.list_item_dns, null);
            // The two custom-DNS radio options are shown only when the "rootDns" cache value is
            // non-blank.
            boolean isNotBlank = StringUtils.isNotBlank(CacheObject.getInstance().getString("rootDns", ""));
            // DNS modes 1 to 4 map, in order, to the first four children of the radio group. Any
            // other value leaves no button checked.
            Integer dnsStatus = AstarUtility.getDNSStatus();
            groupDNS = convertView.findViewById(R.id.dnsRadioGroup);
            userDnsDefault = (RadioButton) groupDNS.getChildAt(0);
            userDnsLocal = (RadioButton) groupDNS.getChildAt(1);
            userDnsDefaultSelfDns = (RadioButton) groupDNS.getChildAt(2);
            userDnsLocalSelfDns = (RadioButton) groupDNS.getChildAt(3);
            if (isNotBlank) {
                userDnsDefaultSelfDns.setVisibility(View.VISIBLE);
                userDnsLocalSelfDns.setVisibility(View.VISIBLE);
            } else {
                userDnsDefaultSelfDns.setVisibility(View.GONE);
                userDnsLocalSelfDns.setVisibility(View.GONE);
            }
            // The initial selection is made before the change listener is attached, so checking
            // the stored mode does not trigger backMain.
            if (dnsStatus == 1) {
                userDnsDefault.setTextColor(Color.rgb(0x38, 0x85, 0xD4));
                userDnsDefault.setChecked(true);
            } else if (dnsStatus == 2) {
                userDnsLocal.setTextColor(Color.rgb(0x38, 0x85, 0xD4));
                userDnsLocal.setChecked(true);
            } else if (dnsStatus == 3) {
                userDnsDefaultSelfDns.setTextColor(Color.rgb(0x38, 0x85, 0xD4));
                userDnsDefaultSelfDns.setChecked(true);
            } else if (dnsStatus == 4) {
                userDnsLocalSelfDns.setTextColor(Color.rgb(0x38, 0x85, 0xD4));
                userDnsLocalSelfDns.setChecked(true);
            }

            groupDNS.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    // Starts at mode 1, which is kept if the checked id matches none of the four
                    // buttons. The chosen button turns the highlight color and the other three
                    // turn white.
                    Integer dns = 1;
                    if (userDnsDefault.getId() == i) {
                        userDnsDefault.setTextColor(Color.rgb(0x38, 0x85, 0xD4));
                        userDnsLocal.setTextColor(Color.rgb(0xFF, 0xFF, 0xFF));
                        userDnsDefaultSelfDns.setTextColor(Color.rgb(0xFF, 0xFF, 0xFF));
                        userDnsLocalSelfDns.setTextColor(Color.rgb(0xFF, 0xFF, 0xFF));
                    } else if (userDnsLocal.getId() == i) {
                        dns = 2;
                        userDnsLocal.setTextColor(Color.rgb(0x38, 0x85, 0xD4));
                        userDnsDefault.setTextColor(Color.rgb(0xFF, 0xFF, 0xFF));
                        userDnsDefaultSelfDns.setTextColor(Color.rgb(0xFF, 0xFF, 0xFF));
                        userDnsLocalSelfDns.setTextColor(Color.rgb(0xFF, 0xFF, 0xFF));
                    }else if (userDnsDefaultSelfDns.getId() == i) {
                        dns = 3;
                        userDnsLocal.setTextColor(Color.rgb(0xFF, 0xFF, 0xFF));
                        userDnsDefault.setTextColor(Color.rgb(0xFF, 0xFF, 0xFF));
                        userDnsDefaultSelfDns.setTextColor(Color.rgb(0x38, 0x85, 0xD4));
                        userDnsLocalSelfDns.setTextColor(Color.rgb(0xFF, 0xFF, 0xFF));
                    }else if (userDnsLocalSelfDns.getId() == i) {
                        dns = 4;
                        userDnsLocal.setTextColor(Color.rgb(0xFF, 0xFF, 0xFF));
                        userDnsDefault.setTextColor(Color.rgb(0xFF, 0xFF, 0xFF));
                        userDnsDefaultSelfDns.setTextColor(Color.rgb(0xFF, 0xFF, 0xFF));
                        userDnsLocalSelfDns.setTextColor(Color.rgb(0x38, 0x85, 0xD4));
                    }
                    // Saves the new mode, then compares it with the mode read when this row was
                    // built. For example, stored 1 and picked 2 sets isChangeRoute to 1, while
                    // picking 1 again sets it to 0. Either way the screen returns to main.
                    AstarUtility.setDNSStatus(dns);
                    if (dns.intValue() != dnsStatus.intValue()) {
                        CacheObject.getInstance().putInt("isChangeRoute", 1);
                    }else {
                        CacheObject.getInstance().putInt("isChangeRoute", 0);
                    }
                    activity.backMain();
                }
            });


            //添加自定义DNS服务器
            String dnsServer = AstarUtility.getSelfDNSServer();
            List<DNSParams> list = new ArrayList<>();
            list.add(new DNSParams("cloudflare-1.1.1.1", "1.1.1.1"));
            list.add(new DNSParams("google-8.8.8.8", "8.8.8.8"));
            list.add(new DNSParams("quad9-9.9.9.9", "9.9.9.9"));
            list.add(new DNSParams("centuryLink-4.2.2.1", "4.2.2.1"));
            list.add(new DNSParams("centuryLink-4.2.2.2", "4.2.2.2"));
            list.add(new DNSParams("openDNS-208.67.222.222", "208.67.222.222"));
            list.add(new DNSParams("openDNS-208.67.220.220", "208.67.220.220"));
            list.add(new DNSParams("DNS.Watch-84.200.69.80", "84.200.69.80"));
            list.add(new DNSParams("DNS.Watch-84.200.70.40", "84.200.70.40"));
            list.add(new DNSParams("Yandex DNS-77.88.8.8", "77.88.8.8"));
            list.add(new DNSParams("Yandex DNS-77.88.8.1", "77.88.8.1"));
            int dnsIndex = 0;
            for (int index = 0; index < list.size(); index++) {
                DNSParams params = list.get(index);
                if (params.getValue().equals(dnsServer)){
                    dnsIndex = index;
                }
            }
            Integer dnsIndexFinal = new Integer(dnsIndex);
            TextView textView = convertView.findViewById(R.id.spinnerTitle);
            Spinner spinner = convertView.findViewById(R.id.spinner);
            // ArrayAdapter displays each DNSParams item using its toString result.
            ArrayAdapter<DNSParams> adapter = new ArrayAdapter<>(convertView.getContext(), android.R.layout.simple_spinner_item, list);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            spinner.setSelection(dnsIndex);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    DNSParams params = (DNSParams) adapterView.getItemAtPosition(i);
                    if (dnsIndexFinal == i) {
                        return;
                    }
                    AstarUtility.setSelfDNSServer(params.getValue());
                    CacheObject.getInstance().putInt("isChangeRoute", 1);
                    activity.backMain();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
            // The server picker and its title are visible only when the mode read for this row was
            // 1.
            if (dnsStatus == 1) {
                spinner.setVisibility(View.VISIBLE);
                textView.setVisibility(View.VISIBLE);
            }else {
                spinner.setVisibility(View.GONE);
                textView.setVisibility(View.GONE);
            }
        } else if (groupPosition == 3) { // 密码修改
            convertView = inflater.inflate(R.layout.list_item_pass, null);
            oldPass = convertView.findViewById(R.id.old_pass);
            newPass = convertView.findViewById(R.id.new_pass);
            newPassConfirm = convertView.findViewById(R.id.new_pass_confirm);
            passUpdateSubmit = convertView.findViewById(R.id.pass_update_submit);
            // Checks run in order: the old password must be non-blank, the new password must be
            // non-blank, and the confirmation must equal the new one exactly. The first failure
            // shows a toast and stops, so changePassword runs only when all three checks pass.
            passUpdateSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String oldPa = oldPass.getText().toString();
                    String newPa = newPass.getText().toString();
                    String newPaC = newPassConfirm.getText().toString();
                    if (StringUtils.isBlank(oldPa)) {
                        Toast.makeText(context, R.string.user_data_old_pass_error, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (StringUtils.isBlank(newPa)) {
                        Toast.makeText(context, R.string.user_data_new_pass_error, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!newPa.equals(newPaC)) {
                        Toast.makeText(context, R.string.user_data_pass_update_confirm_error, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    changePassword(oldPa, newPa);
                }
            });
        } else if (groupPosition == 4) { // 反馈信息
            convertView = inflater.inflate(R.layout.list_item_feedback, null);
            feedback = convertView.findViewById(R.id.feedback_text);
            feedbackSubmit = convertView.findViewById(R.id.feedback_submit);
            // A feedback message that is blank or whitespace-only shows a toast and is not sent;
            // any other text is sent as typed.
            feedbackSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String msg = feedback.getText().toString();
                    if (StringUtils.isBlank(msg)) {
                        Toast.makeText(context, R.string.user_data_Feedback_msg_err, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    feedbackMsg(msg);
                }
            });
        } else if (groupPosition == 5) { // 语言
            convertView = inflater.inflate(R.layout.list_item_lang, null);
            // The cached language choice wins; when it is blank, the value from getParamLocal is
            // used.
            String lang = AstarUtility.getLangCache();
            if (StringUtils.isBlank(lang)) {
                lang = AstarUtility.getParamLocal(context);
            }
            groupLang = convertView.findViewById(R.id.langRadioGroup);
            rbLang1= (RadioButton) groupLang.getChildAt(0);
            rbLang2 = (RadioButton) groupLang.getChildAt(1);

            // Only "en" selects the first button; any other value, including the fallback, selects
            // the second.
            if ("en".equals(lang)) {
                rbLang1.setTextColor(Color.rgb(0x38, 0x85, 0xD4));
                rbLang1.setChecked(true);
            } else {
                rbLang2.setTextColor(Color.rgb(0x38, 0x85, 0xD4));
                rbLang2.setChecked(true);
            }
            // As with DNS, this listener is attached after the initial check, so only a user
            // change switches the language and leaves the screen.
            groupLang.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final RadioGroup radioGroup, int i) {
                    if (rbLang1.getId() == i) {
                        rbLang1.setTextColor(Color.rgb(0x38, 0x85, 0xD4));
                        rbLang2.setTextColor(Color.rgb(0xFF, 0xFF, 0xFF));
                        MultiLanguageUtils.changeLanguage(context,"en", "US");
                    } else {
                        rbLang2.setTextColor(Color.rgb(0x38, 0x85, 0xD4));
                        rbLang1.setTextColor(Color.rgb(0xFF, 0xFF, 0xFF));
                        MultiLanguageUtils.changeLanguage(context,"zh", "ZH");
                    }
                    // Unlike a DNS change, a language change always clears isChangeRoute to 0
                    // before returning to main.
                    CacheObject.getInstance().putInt("isChangeRoute", 0);
                    activity.backMain();
                }
            });
        } else if (groupPosition == 6) { //关于我们
            convertView = inflater.inflate(R.layout.list_item_aboutus, null);
            version = convertView.findViewById(R.id.account_version_value);
            // The version text is a fixed literal in this code.
            version.setText("2.1.5");
        }
        return convertView;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public String getGroup(int groupPosition) {
        return "group-" + groupPosition;
    }

    @Override
    public int getGroupCount() {
        return groupNameList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null)
        {
            convertView = inflater.inflate(GROUP_ITEM_RESOURCE, null);
        }
        // These fields are overwritten on every header bind, so they refer to whichever header was
        // bound most recently.
        groupHead = convertView.findViewById(R.id.lblListHeader);
        alasGroupHead = convertView.findViewById(R.id.alsaListHeader);

        if (getGroupName(groupPosition) != null)
        {
            groupHead.setText(getGroupName(groupPosition));
            // imgBackground is indexed by group position and needs at least one entry per group
            // (seven).
            Drawable d = ContextCompat.getDrawable(activity, imgBackground[groupPosition]);
            // setCompoundDrawables draws using the drawable's own bounds, so the icon is given
            // fixed 54 by 54 pixel bounds here.
            d.setBounds(0, 0, 54, 54);
            groupHead.setCompoundDrawables(d, null, null, null);
            // Only the language, per-app proxy and DNS headers show a value label. All other
            // headers set it INVISIBLE, which keeps its space, so that a recycled header does not
            // keep a label from another group.
            if (groupPosition == 5) {
                // With no cached choice, the language comes from getParamLocal, as in the child
                // row.
                String lang = AstarUtility.getLangCache();
                if (StringUtils.isBlank(lang)) {
                    lang = AstarUtility.getParamLocal(context);
                }
                if ("en".equals(lang)) {
                    alasGroupHead.setText("English");
                }else {
                    alasGroupHead.setText("简体中文");
                }
                alasGroupHead.setVisibility(View.VISIBLE);
            } else if (groupPosition == 1) {
                // The label shows whether per-app proxy mode is currently on or off.
                if (AstarUtility.getPreAppState()) {
                    alasGroupHead.setText(activity.getString(R.string.pre_app_start));
                }else {
                    alasGroupHead.setText(activity.getString(R.string.pre_app_stop));
                }
                alasGroupHead.setVisibility(View.VISIBLE);
            } else if (groupPosition == 2) {
                // DNS modes 1 to 4 each select their own summary string, matching the radio
                // buttons in the child row.
                Integer dnsStatus = AstarUtility.getDNSStatus();
                if (dnsStatus == 1) {
                    alasGroupHead.setText(activity.getString(R.string.user_dns_default));
                } else if (dnsStatus == 2) {
                    alasGroupHead.setText(activity.getString(R.string.user_dns_local));
                } else if (dnsStatus == 3) {
                    alasGroupHead.setText(activity.getString(R.string.user_dns_default_sefldns));
                } else if (dnsStatus == 4) {
                    alasGroupHead.setText(activity.getString(R.string.user_dns_local_sefldns));
                }
                alasGroupHead.setVisibility(View.VISIBLE);
            } else {
                alasGroupHead.setVisibility(View.INVISIBLE);
            }

        }
        return convertView;
    }

    /**
     * Returns the icon resource id for a position; a position past the end of the array throws.
     */
    public int getImage(int position) {
        return imgBackground[position];
    }

    /**
     * Returns the title for a position; a position outside 0 to 6 throws from List.get.
     */
    public String getGroupName(int position){
        return groupNameList.get(position);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

}
