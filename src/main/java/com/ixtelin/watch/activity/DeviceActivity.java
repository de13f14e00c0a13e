/*
 * Shows and edits the settings of the watch held in ManbuConfig.CurDevice, and sends each change
 * to the server through apiRequester using an ApiAction. Each ApiAction's request builds a
 * parameter map and its response updates the screen. onCreate binds the views, shows or hides the
 * power sections by device type, builds the rename and password popups and wires every listener.
 * loadDeviceInfo then fills the expiry date. refreshDetail runs on each onResume and after several
 * successful changes, and reloads the device detail into deviceConfig, the switches and the four
 * number fields. deviceConfig stays null until a detail load returns a config, and while it is
 * null the lock and sleep switches send nothing.
 */
package com.ixtelin.watch.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtelin.watch.R;
import com.ixtelin.watch.broadcastreceiver.XSKSystemBroadcastReceiver;
import com.ixtelin.watch.config.Api;
import com.ixtelin.watch.config.ApiAction;
import com.ixtelin.watch.config.ManbuApplication;
import com.ixtelin.watch.config.ManbuConfig;
import com.ixtelin.watch.util.AlarmUtil;
import com.ixtelin.watch.util.ApiClient;
import com.ixtelin.watch.util.ApiRequester;
import com.ixtelin.watch.util.DateUtil;
import com.ixtelin.watch.util.ToastUtil;
import com.ixtelin.watch.entity.Device;
import com.ixtelin.watch.entity.ReturnValue;
import com.ixtelin.watch.entity.SHX520Device_Config;
import com.ixtelin.watch.entity.User;
import com.ixtelin.watch.view.SwitchView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every action reads the target device from the shared ManbuConfig state rather than from an
 * intent extra.
 */
public class DeviceActivity extends BaseActivity
{
    /**
     * Mirrors the device's scheduled power flag: refreshDetail sets it from deviceConfig's power
     * state, and toggling it sends the on and off times to the server.
     */
    SwitchView powerSwitch;
    /**
     * Login name of the current user, taken from ManbuConfig.curUser when the password dialog
     * opens. changePassword sends it and matches it against the stored user list.
     */
    String loginName;
    String oldPassword;
    /**
     * Filled from the password dialog just before changePassword runs; changePassword reads these
     * fields, not the edit texts.
     */
    String newPassword;
    /**
     * A new popup is created on every click of the password row. It is dismissed by its cancel
     * button or after the stored user list is rewritten.
     */
    PopupWindow changePasswordPopup;

    /**
     * Label that loadDeviceInfo fills with the expiry text.
     */
    TextView outDateView;

    /**
     * Expiry date from the last successful loadDeviceInfo; it is read only there, to format the
     * label.
     */
    Date outDate;
    private RelativeLayout textPushLayout;
    private RelativeLayout timingPowerLayout;
    private RelativeLayout powerButtonsLayout;
    private RelativeLayout topLayout;
    private Button powerOnButton;
    private Button powerOffButton;
    /**
     * Config block from the latest successful refreshDetail. It is null when the server returned
     * none or when no refresh has finished, and both switch listeners check it before sending.
     */
    SHX520Device_Config deviceConfig;
    /**
     * Name typed in the rename box. updateDeviceName reads it from this field, so it must be set
     * before that call.
     */
    String deviceName;
    // 定义控件
    // 控制底部面板隐藏的值
    private boolean panelCollapsed = true;
    // 底部面板
    private LinearLayout panelLayout = null;
    // 控制底部面板隐藏的按钮
    private ImageButton hiddenImageButton = null;
    // 返回按钮
    private ImageButton backButton = null;
    // 设置设备名称的按钮
    // 设备名称超链接按钮
    Button deviceNameButton = null;
    // 设备名称输入框
    PopupWindow renamePopup = null;
    EditText nameEditText = null;
    // 设备名称输入弹出框布局
    View renameView = null;
    // 设备名称输入框的两个按钮
    private Button confirmButton = null;
    private Button cancelButton = null;
    // 弹出框显示位置的参照布局
    private View contentView = null;
    // 展开面板按钮
    private ImageButton expandButton = null;
    // 号码段输入EditText
    EditText buttonNo1Edit = null;
    EditText buttonNo2Edit = null;
    EditText sosNoEdit = null;
    EditText listenNoEdit = null;
    // 号码段保存按钮
    private Button saveContactsButton = null;
    // 消息推送开关
    private SwitchView messagePushSwitch = null;
    // 按键锁开关
    SwitchView keyLockSwitch = null;
    // 暂时不可用的布局
    private RelativeLayout unavailableLayout = null;
    // 设备重置的布局，点击后联网重置
    private RelativeLayout resetLayout = null;
    // 用户意见反馈的布局
    private RelativeLayout feedbackLayout = null;
    // 关于的布局
    private RelativeLayout aboutLayout = null;
    // 更改用户密码的布局
    private RelativeLayout changePasswordLayout = null;

    /**
     * Reused by the feedback and about launches; each click overwrites it.
     */
    Intent launchIntent = null;

    private List<User> userList = new ArrayList<User>();

    /**
     * Shared by the top row, the text push row, the timing row and both power buttons. A click on
     * a view with no case here, such as the top row, does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            Intent intent;
            switch (v.getId())
            {
                // Passes the current deviceConfig to the timing screen; it may still be null if no
                // refresh has completed.
                case R.id.timingPowerLayout: {
                    intent = new Intent(context, TimingPowerManageActivity.class);
                    intent.putExtra("config", deviceConfig);
                    launchActivity(intent);
                    break;
                }
                case R.id.textpushlayout: {
                    launchActivity(new Intent(context, TextPushActivity.class));
                    break;
                }
                case R.id.poweron: {
                    // Power commands go out only when a device is selected and its online state is
                    // exactly 0. Any other state, or no device, shows the warning toast instead.
                    if (ManbuConfig.CurDevice == null || ManbuConfig.CurDevice.getDeviceOnLineState() != 0) {
                        Toast.makeText(context, R.string.device_offline_warning5, Toast.LENGTH_LONG).show();
                    } else {
                        // The on button sends 1 and the off button sends 0 as the "power"
                        // parameter.
                        setRemotePower(1);
                    }
                    break;
                }
                case R.id.poweroff: {
                    if (ManbuConfig.CurDevice == null || ManbuConfig.CurDevice.getDeviceOnLineState() != 0) {
                        Toast.makeText(context, R.string.device_offline_warning5, Toast.LENGTH_LONG).show();
                    } else {
                        setRemotePower(0);
                    }
                    break;
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_watch_config);

        // 绑定组件
        topLayout = (RelativeLayout) findViewById(R.id.topLayout);
        textPushLayout = (RelativeLayout) findViewById(R.id.textpushlayout);
        timingPowerLayout = (RelativeLayout) findViewById(R.id.timingPowerLayout);
        powerButtonsLayout = (RelativeLayout) findViewById(R.id.powerbuttons);
        // The power buttons are looked up inside their own container, and the power switch inside
        // the timing row.
        powerOnButton = (Button) powerButtonsLayout.findViewById(R.id.poweron);
        powerOffButton = (Button) powerButtonsLayout.findViewById(R.id.poweroff);
        powerSwitch = (SwitchView) timingPowerLayout.findViewById(R.id.powerswitch);
        keyLockSwitch = (SwitchView) findViewById(R.id.keyLockSwitch);

        //绑定监听器
        topLayout.setOnClickListener(clickListener);
        textPushLayout.setOnClickListener(clickListener);
        timingPowerLayout.setOnClickListener(clickListener);
        powerOnButton.setOnClickListener(clickListener);
        powerOffButton.setOnClickListener(clickListener);

        // Toggling the key lock sends klock 1 when turned on and 0 when turned off. After the
        // reply it reloads the detail, so the switch follows the server state.
        keyLockSwitch.setOnSwitchChangeListener(new SwitchView.OnSwitchChangeListener()
        {
            @Override
            public void onSwitchChanged(View view, boolean isOpen)
            {
                logger.debug("switch_device_lock", "shx520Config=" + deviceConfig + "");
                if (deviceConfig != null)
                {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("Serialnumber", ManbuConfig.getCurDeviceSerialnumber());//鍵值由大寫開頭
                    params.put("klock", (isOpen ? 1 : 0));

                    logger.debug("switch_device_lock", "test1");

                    // The params map is built before execute and captured by the anonymous
                    // ApiAction.
                    apiRequester.execute(Api.SHX520KeylockSet, new ApiAction()
                    {
                        @Override
                        public Object request(int apiId) {
                            return apiClient.request(Api.getApi(apiId), params, String.class, context);
                        }

                        @Override
                        public void response(ReturnValue returnValue) {
                            logger.debug("SHX520KeylockSet", "test4");
                            // Shows the server's result text without checking isSuccess, then
                            // refreshes anyway.
                            ToastUtil.show(context, returnValue.result.toString());
                            refreshDetail();
                        }
                    }, null);


                } else
                {
                    ToastUtil.show(context, R.string.device_no_config);
                }
            }
        });
        // Toggling the power switch sends flag 1 or 0 together with the stored on and off times,
        // which are split into hour and minute.
        powerSwitch.setOnSwitchChangeListener(new SwitchView.OnSwitchChangeListener()
        {
            @Override
            public void onSwitchChanged(View view, final boolean isOpen)
            {
                logger.debug("switch_sleep", "shx520Config=" + deviceConfig + "");
                if (deviceConfig != null)
                {
                    // An empty time becomes " : ", which splits into two single spaces so the
                    // lines below can substitute defaults.
                    String powerOnTime = TextUtils.isEmpty(deviceConfig.getPowerOnTime()) ? " : " : deviceConfig.getPowerOnTime();
                    String powerOffTime = TextUtils.isEmpty(deviceConfig.getPowerOffTime()) ? " : " : deviceConfig.getPowerOffTime();
                    String[] openTimes = powerOnTime.split(":");
                    String[] closeTimes = powerOffTime.split(":");

                    final Map<String, Object> params = new HashMap<String, Object>();
                    params.put("Serialnumber", ManbuConfig.getCurDeviceSerialnumber());
                    params.put("flag", (isOpen ? 1 : 0));
                    try
                    {
                        // A space part falls back to 6:00 for on and 11:30 for off. Example: an on
                        // time "07:45" with an empty off time gives OpenHour 7, OpenMin 45,
                        // CloseHour 11, CloseMin 30.
                        params.put("OpenHour", " ".equals(openTimes[0]) ? 6 : Integer.valueOf(openTimes[0]));
                        params.put("OpenMin", " ".equals(openTimes[1]) ? 0 : Integer.valueOf(openTimes[1]));
                        params.put("CloseHour", " ".equals(closeTimes[0]) ? 11 : Integer.valueOf(closeTimes[0]));
                        params.put("CloseMin", " ".equals(closeTimes[1]) ? 30 : Integer.valueOf(closeTimes[1]));
                    } catch (NumberFormatException e)
                    {
                        // If a part is not a number, Integer.valueOf throws, and the keys not yet
                        // put stay missing from the map; the request below is still sent.
                        e.printStackTrace();
                    }

                    logger.debug("switch_sleep", "test1");

                    apiRequester.execute(Api.SHX520SetSleepTime, new ApiAction()
                    {
                        @Override
                        public Object request(int apiId)
                        {
                            return apiClient.request(Api.getApi(apiId), params, String.class, context);
                        }

                        @Override
                        public void response(ReturnValue returnValue)
                        {
                            logger.debug("switch_sleep", "test4");
                            ToastUtil.show(context, returnValue.result.toString());
                            // As with the lock switch, the reply toast is followed by a refresh.
                            refreshDetail();
                        }
                    }, null);
                } else
                {
                    ToastUtil.show(context, R.string.device_no_config);
                }
            }
        });

        // Adjusts the layout by device type ID. Any other ID, or no selected device, keeps the
        // visibilities from the layout file.
        if (ManbuConfig.CurDevice != null) {
            switch (ManbuConfig.CurDevice.getDeviceTypeID()) {
                // Type 27 hides the text push, timing and power button sections.
                case 27: {
                    textPushLayout.setVisibility(View.GONE);
                    timingPowerLayout.setVisibility(View.GONE);
                    powerButtonsLayout.setVisibility(View.GONE);
                    break;
                }
                case 34:
                case 36: {
                    topLayout.setVisibility(View.VISIBLE);
                    textPushLayout.setVisibility(View.VISIBLE);
                    timingPowerLayout.setVisibility(View.VISIBLE);
                    powerButtonsLayout.setVisibility(View.VISIBLE);
                    // For types 34 and 36, an online state of 1 disables the power controls and
                    // hides both switches; any other state enables them. This check tests for 1,
                    // while the button handler accepts only 0.
                    if (ManbuConfig.CurDevice.getDeviceOnLineState() == 1) {
                        timingPowerLayout.setEnabled(false);
                        powerSwitch.setVisibility(View.GONE);
                        keyLockSwitch.setVisibility(View.GONE);
                        powerOnButton.setEnabled(false);
                        powerOffButton.setEnabled(false);
                        Toast.makeText(context, R.string.device_offline_warning5, Toast.LENGTH_LONG).show();
                    } else {
                        powerSwitch.setVisibility(View.VISIBLE);
                        keyLockSwitch.setVisibility(View.VISIBLE);
                        timingPowerLayout.setEnabled(true);
                        powerOnButton.setEnabled(true);
                        powerOffButton.setEnabled(true);
                    }
                    break;
                }
            }
        }

        panelLayout = (LinearLayout) findViewById(R.id.panelLayout);
        // The hide button is found and then kept hidden; folding the panel goes through the expand
        // row instead.
        hiddenImageButton = (ImageButton) findViewById(R.id.hiddenImageButton);

        hiddenImageButton.setVisibility(View.GONE);

        backButton = (ImageButton) findViewById(R.id.backimgbtn);
        deviceNameButton = (Button) findViewById(R.id.deviceNameButton);
        if (ManbuConfig.CurDevice != null)
        {
            deviceNameButton.setText(ManbuConfig.CurDevice.getDeviecName());
        }
        expandButton = (ImageButton) findViewById(R.id.expandImageButton);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // renameView first holds the name dialog, and the confirm button, cancel button and edit
        // text below are taken from this instance.
        renameView = inflater.inflate(R.layout.a_dialog_input_name, null);
        // A second, separate inflation of the screen layout, used only as the anchor when showing
        // the rename popup.
        contentView = inflater.inflate(R.layout.a_watch_config, null);

        confirmButton = (Button) renameView.findViewById(R.id.OK);
        cancelButton = (Button) renameView.findViewById(R.id.cancel);
        nameEditText = (EditText) renameView.findViewById(R.id.editText1);

        buttonNo1Edit = (EditText) findViewById(R.id.phoneNumber1Edit);
        buttonNo2Edit = (EditText) findViewById(R.id.phoneNumber2Edit);
        sosNoEdit = (EditText) findViewById(R.id.sosEdit);
        listenNoEdit = (EditText) findViewById(R.id.listenEdit);
        saveContactsButton = (Button) findViewById(R.id.saveContactsButton);
        messagePushSwitch = (SwitchView) findViewById(R.id.messagePushSwitch);
        unavailableLayout = (RelativeLayout) findViewById(R.id.unavailablelayout);
        TextView versionTextView = (TextView) findViewById(R.id.versionTextView);

        PackageManager manager = context.getPackageManager();
        PackageInfo info;
        try
        {
            info = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            String version = info.versionName;
            // A missing versionName is shown as the text "null" rather than left blank.
            version = version == null ? "null" : version;
            versionTextView.setText(getResources().getString(R.string.about_version_label) + " " + version);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // If the package lookup fails, the version label keeps its layout text.
            e.printStackTrace();
        }

        feedbackLayout = (RelativeLayout) findViewById(R.id.feedbacklayout);
        aboutLayout = (RelativeLayout) findViewById(R.id.aboutlayout);
        resetLayout = (RelativeLayout) findViewById(R.id.resetlayout);
        changePasswordLayout = (RelativeLayout) findViewById(R.id.changepasswordlayout);

        // 使用期限
        outDateView = (TextView) findViewById(R.id.outDateTextView);

        // Starts the first detail load, which fills only the expiry label; onResume then triggers
        // refreshDetail for the switches and the numbers.
        loadDeviceInfo();

        changePasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                // Replaces renameView with the password dialog. renamePopup was built earlier in
                // onCreate from the name dialog view and keeps that view.
                renameView = inflater.inflate(R.layout.a_dialog_input_password_change, null);
                // Sized from the screen: a screen 1080 wide and 1920 tall gives 900 by 1280.
                changePasswordPopup = new PopupWindow(renameView, getScreenWidth() * 5 / 6, getScreenHeight() * 2 / 3);
                changePasswordPopup.setFocusable(true);
                changePasswordPopup.setOutsideTouchable(true);
                //显示浮动布局遮盖在整个窗体布局上
                changePasswordPopup.showAtLocation(renameView, Gravity.CENTER, 0, 100);

                Button confirmButton = (Button) renameView.findViewById(R.id.OK);
                Button cancelButton = (Button) renameView.findViewById(R.id.cancel);
                final EditText oldPasswordEditText = (EditText) renameView.findViewById(R.id.oldPassword);
                final EditText newPasswordEditText = (EditText) renameView.findViewById(R.id.newPassword);
                // Read when the dialog opens, so curUser must already be set.
                loginName = ManbuConfig.curUser.getLoginName();
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty new password only shows a warning. The old password is not
                        // checked here and may be empty.
                        if (newPasswordEditText.getText().toString().equals("") || newPasswordEditText.getText() == null) {
                            Toast.makeText(context, getResources().getString(R.string.password_warning5), Toast.LENGTH_SHORT).show();
                        } else {
                            newPassword = newPasswordEditText.getText().toString();
                            oldPassword = oldPasswordEditText.getText().toString();
                            // The fields are assigned first because changePassword builds its
                            // parameters from them.
                            changePassword();
                        }
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        changePasswordPopup.dismiss();
                    }
                });
            }
        });

        feedbackLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {

                // The feedback and about rows only launch their screens, without extras.
                launchIntent = new Intent(DeviceActivity.this,
                        FeedBackActivity.class);
                launchActivity(launchIntent);
            }
        });

        aboutLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                launchIntent = new Intent(DeviceActivity.this,
                        AboutActivity.class);
                launchActivity(launchIntent);
            }
        });

        resetLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                // A confirmation dialog guards the reset. Only the positive button calls
                // factoryReset; the negative one just closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(getResources().getString(R.string.device_reset_confirm_message));
                builder.setMessage(getResources().getString(R.string.device_reset_warning));
                builder.setPositiveButton(getResources().getString(R.string.confirm_btn_text),
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                factoryReset();
                            }
                        }).setNegativeButton(getResources().getString(R.string.cancel_btn_text),
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                            }
                        });
                builder.show();
            }
        });

        unavailableLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                // Rows placed in this layout only show a toast.
                Toast.makeText(DeviceActivity.this, getResources().getString(R.string.function_not_available), Toast.LENGTH_SHORT).show();
            }
        });

        messagePushEnabled = ManbuConfig.getFromConfig(context, "isMessagePush",
                Boolean.class);

        // A missing stored value (null) counts as off.
        if (messagePushEnabled != null && messagePushEnabled)
        {
            messagePushSwitch.setSwitchStatus(true);
        }
        else
        {
            messagePushSwitch.setSwitchStatus(false);
        }

        // Width is 5/6 of the screen and height 1/3. The popup is focusable so the name box can
        // take typing.
        renamePopup = new PopupWindow(renameView, getScreenWidth() * 5 / 6,
                getScreenHeight() / 3);
        renamePopup.setFocusable(true);

        // Needs backButton, which was found earlier in onCreate.
        bindBackButton();

        // The push switch starts or cancels a timer broadcast to XSKSystemBroadcastReceiver with
        // OPTION 1. It then stores the choice under "isMessagePush", so the next onCreate restores
        // the switch.
        messagePushSwitch.setOnSwitchChangeListener(new SwitchView.OnSwitchChangeListener()
        {
            @Override
            public void onSwitchChanged(View view, boolean isOpen)
            {
                try
                {
                    Intent intent = new Intent(
                            XSKSystemBroadcastReceiver.receiverName);
                    intent.putExtra("OPTION", 1);

                    setMessagePush(isOpen);

                    if (isOpen)
                    {
                        // 1000 * 12 gives 12000 ms. The intent built above is the same in both
                        // branches, with the same action and extra.
                        AlarmUtil.startAlarm(context, intent, 1000 * 12);
                        logger.warn("onSwitchChanged()",
                                "定时服务开启");
                    }
                    else
                    {
                        AlarmUtil.cancelAlarm(context, intent);
                        logger.warn("onSwitchChanged()",
                                "定时服务关闭");
                    }
                    // Reached only if nothing above threw; otherwise the catch skips saving the
                    // flag.
                    ManbuConfig.putInConfig(context, "isMessagePush", isOpen);

                    return;
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    return;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the detail each time the screen becomes visible, right after onCreate included,
        // so the switches and number fields follow the server.
        refreshDetail();
    }

    /**
     * Sends a remote power command for the current serial number; the caller has already checked
     * the online state.
     */
    private void setRemotePower(final int power)
    {
        apiRequester.execute(Api.SHX520RemotePowerSet, new ApiAction()
        {
            @Override
            public Object request(int apiId)
            {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("Serialnumber", ManbuConfig.getCurDeviceSerialnumber());
                params.put("power", power);
                return apiClient.request(Api.getApi(apiId), params, String.class, context);
            }

            @Override
            public void response(ReturnValue returnValue)
            {
                // The reply text is toasted without a refresh.
                ToastUtil.show(context, returnValue.result.toString());
            }
        }, null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.device, menu);
        return true;
    }

    /**
     * The title bar back arrow closes the screen through closeActivity.
     */
    protected void bindBackButton()
    {
        backButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                closeActivity();
            }
        });
    }

    /**
     * Handles the name button and the expand row by view id. Each showing of the name popup
     * reassigns the confirm and cancel listeners; setOnClickListener replaces the old ones rather
     * than stacking them.
     */
    public void ClickButton(View view)
    {
        switch (view.getId())
        {
            case R.id.deviceNameButton:
            {
                //	跳转到设置设备名称的输入框
                renamePopup.showAtLocation(contentView, Gravity.CENTER, 0, 0);

                confirmButton.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        // 连接服务器更改设备名称
                        deviceName = nameEditText.getText().toString();
                        deviceName = deviceName == null ? "" : deviceName;
                        // The button shows the new name before the server answers, so a failed
                        // update still leaves it changed on screen.
                        deviceNameButton.setText(deviceName);

                        if (ManbuConfig.CurDevice != null)
                        {
                            // Renames the shared CurDevice as well, so other screens see the new
                            // name. updateDeviceName reads the deviceName field set above.
                            ManbuConfig.CurDevice.setDeviecName(deviceName);
                            updateDeviceName();
                            nameEditText.setText("");
                            renamePopup.dismiss();
                        }
                        else
                        {
                            // Without a selected device only a toast appears; the lines after the
                            // else still clear the box and close the popup.
                            Toast.makeText(DeviceActivity.this, getResources().getString(R.string.device_info_obtain_failed), Toast.LENGTH_SHORT).show();
                        }
                        nameEditText.setText("");
                        renamePopup.dismiss();
                    }
                });

                cancelButton.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        renamePopup.dismiss();
                    }
                });

                break;
            }


            case R.id.expandLayout:
            {
                // panelCollapsed tracks the panel: true means hidden, so the next click shows it
                // and swaps the arrow image.
                if (panelCollapsed)
                {
                    panelLayout.setVisibility(View.VISIBLE);
                    panelCollapsed = false;
                    expandButton.setImageResource(R.drawable.a_button_up);

                    // The save listener is attached on each expand. setOnClickListener replaces
                    // any earlier one, so one click still saves once.
                    saveContactsButton.setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            saveContactNumbers();
                        }
                    });
                }
                else
                {
                    panelLayout.setVisibility(View.GONE);
                    panelCollapsed = true;
                    expandButton.setImageResource(R.drawable.a_button_down);
                }

                break;
            }
        }
    }

    /**
     * （功能：重写按下返回键的方法）
     */
    @Override
    public void onBackPressed()
    {
        // The back key finishes this screen directly.
        finish();
    }

    protected void closeActivity()
    {
        if (ManbuApplication.activityList.indexOf(this) > 0)
        {
            finish();
        }
        else
        {
            finish();
        }
    }

    /**
     * Sends the four numbers as typed, empty strings included, for the current device. CurDevice
     * must be non-null here because its serial number is read directly. A successful reply is
     * toasted and followed by refreshDetail, which rewrites the fields from the server.
     */
    public void saveContactNumbers()
    {
        final Map<String, Object> params = new HashMap<String, Object>();
        String serialNumber = ManbuConfig.CurDevice.getSerialnumber();
        String buttonNo1 = buttonNo1Edit.getText().toString();
        String buttonNo2 = buttonNo2Edit.getText().toString();
        String sosNo = sosNoEdit.getText().toString();
        String listenNo = listenNoEdit.getText().toString();
        params.put("Serialnumber", serialNumber);
        params.put("ButtonNo1", buttonNo1);
        params.put("ButtonNo2", buttonNo2);
        params.put("SOSNo", sosNo);
        params.put("ListenNo", listenNo);

        apiRequester.execute(Api.SHX520SetManyPhoneConfig, new ApiAction()
        {
            @Override
            public boolean isSuccessed(Object result)
            {
                // Success is judged by the base ApiAction from the String the request returns.
                return super.isSuccessed((String) result);
            }

            @Override
            public Object request(int apiId)
            {
                return ApiClient.getInstance().request(Api.getApi(apiId), params, String.class, context);
            }


            @Override
            public void response(ReturnValue returnValue)
            {
                if (returnValue.isSuccess)
                {
                    Toast.makeText(DeviceActivity.this, returnValue.result.toString(), Toast.LENGTH_SHORT).show();
                    refreshDetail();
                }
            }


        }, null);
    }

    /**
     * Uses the ApiRequester singleton instead of the inherited apiRequester. With no selected
     * device the map stays empty and the request is still executed.
     */
    public void updateDeviceName()
    {
        ApiRequester e = ApiRequester.getInstance(context);
        final Map<String, Object> params = new HashMap<String, Object>();
        if (ManbuConfig.CurDevice != null)
        {
            params.put("Serialnumber", ManbuConfig.CurDevice.getSerialnumber());
            params.put("DeviceName", deviceName);
        }

        e.execute(Api.UpdateDeviceName, new ApiAction()
        {
            @Override
            public boolean isSuccessed(Object result)
            {
                return super.isSuccessed((String) result);
            }

            @Override
            public Object request(int apiId)
            {
                return ApiClient.getInstance().request(Api.getApi(apiId), params, String.class, context);
            }


            @Override
            public void response(ReturnValue returnValue)
            {
                if (returnValue.isSuccess)
                {
                    String result = (String) returnValue.result;
                }
            }


        }, null);
    }

    /**
     * Reloads the device detail and copies its config into deviceConfig, the two switches and the
     * four number fields. A missing config turns the key lock off and empties the fields, but
     * leaves the power switch as it was.
     */
    void refreshDetail(){
        apiRequester.execute(Api.GetDeviceDetial, new ApiAction()
        {

            @Override
            public Object request(int apiId)
            {
                logger.info("LoadDeviceDetailTask", "LoadDeviceDetailTask开始获取设备信息...");
                Map<String, Object> params = new HashMap<String, Object>();

                if (ManbuConfig.curUser == null)
                {
                    // If no user is held in memory, it is restored from the cache first.
                    ManbuConfig.curUser = (User) context.readCache("curUser");
                }
                params.put("SerialNumber", ManbuConfig.getCurDeviceSerialnumber());

                return ApiClient.getInstance().request(Api.getApi(apiId), params, Device.class, context);
            }

            @Override
            public void response(ReturnValue returnValue)
            {
                // The cast happens before the success check; the device is used only when
                // isSuccess is true.
                Device device = (Device) returnValue.result;
                logger.info("loadDeviceDetail()", "获取完毕！result: " + device);

                if (returnValue.isSuccess)
                {
                    // deviceConfig is overwritten even when the config is null, so the switch
                    // listeners then refuse to send.
                    SHX520Device_Config config = device.getSHX520Device_Config();
                    boolean isDeviceInitialized = config != null ? true : false;
                    DeviceActivity.this.deviceConfig = config;
                    if (isDeviceInitialized)
                    {
                        // The work mode is passed to ManbuConfig only when a config exists.
                        ManbuConfig.switchWorkMode(context, config.getWorkMode());
                        powerSwitch.setSwitchStatus(DeviceActivity.this.deviceConfig.getPowerState() == 1);
                    }

                    // A null config switches the lock off, a lock state of 1 switches it on, and
                    // any other value switches it off.
                    keyLockSwitch.setSwitchStatus(isDeviceInitialized && DeviceActivity.this.deviceConfig.getKeyLockState() == 1);

                    buttonNo1Edit.setText(isDeviceInitialized && config.getButtonNo1() != null ? config.getButtonNo1() : "");
                    buttonNo2Edit.setText(isDeviceInitialized && config.getButtonNo2() != null ? config.getButtonNo2() : "");
                    sosNoEdit.setText(isDeviceInitialized && config.getSOSNo() != null ? config.getSOSNo() : "");
                    listenNoEdit.setText(isDeviceInitialized && config.getListenNo() != null ? config.getListenNo() : "");
                }
            }

        }, null);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cancels pending detail loads by their shared API id, which covers both refreshDetail and
        // loadDeviceInfo.
        apiRequester.cancel(Api.GetDeviceDetial);
    }

    /**
     * Sends the reset for the current serial number. Only success shows a toast; a failure shows
     * nothing here.
     */
    public void factoryReset()
    {
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("Serialnumber", ManbuConfig.getCurDeviceSerialnumber());

        apiRequester.execute(Api.SHX520Factory, new ApiAction()
        {
            @Override
            public boolean isSuccessed(Object result)
            {
                return super.isSuccessed((String) result);
            }

            @Override
            public Object request(int apiId)
            {
                return ApiClient.getInstance().request(Api.getApi(apiId), params, String.class, context);
            }


            @Override
            public void response(ReturnValue returnValue)
            {
                if (returnValue.isSuccess)
                {
                    Toast.makeText(DeviceActivity.this, DeviceActivity.this.getResources().getString(R.string.device_reset_success), Toast.LENGTH_SHORT).show();
                }
            }


        }, null);
    }

    /**
     * Sends the login name, old password and new password from the fields set by the dialog. On
     * success it rewrites the stored user list and the cached user.
     */
    public void changePassword() {

        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("LoginName", loginName);
        params.put("old_pwd", oldPassword);
        params.put("new_pwd", newPassword);

        apiRequester.execute(Api.UpdatePassword, new ApiAction()
        {
            @Override
            public boolean isSuccessed(Object result) {
                return super.isSuccessed((String) result);
            }

            @Override
            public Object request(int apiId) {
                return ApiClient.getInstance().request(Api.getApi(apiId), params, String.class, context);
            }


            @Override
            public void response(ReturnValue returnValue) {

                // Shows the server's text first, then updates local storage.
                if (returnValue.isSuccess) {
                    Toast.makeText(context, returnValue.result.toString(), Toast.LENGTH_SHORT).show();


                    //  更新本地列表中用户信息
                    //  获取用户列表
                    String userInfoStr = (String) readSetting("systemSet", "SimpleUserInfoList");

                    try {
                        // A null or malformed string throws JSONException, which is only printed;
                        // nothing is saved and the popup stays open.
                        JSONArray userListArray = new JSONArray(userInfoStr);
                        JSONArray listArray = new JSONArray();
                        for (int i = 0; i < userListArray.length(); i++) {
                            JSONObject userObj = (JSONObject) userListArray.get(i);
                            //  获取用户名
                            String existUserName = (String) userObj.get("LoginName");

                            User u = new User();
                            //  判断登陆名判断是否需要更新

                            if (existUserName.equals(loginName)) {
                                u.setLoginName(loginName);
                                u.setPassWord(newPassword);
                                userObj.put("PassWord", newPassword);
                                ManbuConfig.curUser.setPassWord(newPassword);
                                // The cached curUser is replaced by a User holding only the login
                                // name and the new password.
                                saveSetting("systemSet", "curUser", u);
                            }
                            // Every entry, changed or not, is copied to the same index, so the
                            // order is kept.
                            listArray.put(i, userObj);
                        }
                        saveSetting("systemSet", "SimpleUserInfoList", listArray.toString());
                        // Shows the reset-success string after the list is saved, then closes the
                        // dialog.
                        Toast.makeText(context, DeviceActivity.this.getResources().getString(R.string.device_reset_success), Toast.LENGTH_SHORT).show();
                        changePasswordPopup.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }


        }, null);
    }

    /**
     * Called once from onCreate. On success it stores the expiry date in outDate and shows it
     * after the label.
     */
    public void loadDeviceInfo() {
        apiRequester.execute(Api.GetDeviceDetial, new ApiAction()
        {

            @Override
            public Object request(int apiId)
            {
                logger.info("LoadDeviceDetailTask", "LoadDeviceDetailTask开始获取设备信息...");
                Map<String, Object> params = new HashMap<String, Object>();

                if (ManbuConfig.curUser == null)
                {
                    ManbuConfig.curUser = (User) context.readCache("curUser");
                }
                params.put("SerialNumber", ManbuConfig.getCurDeviceSerialnumber());

                return ApiClient.getInstance().request(Api.getApi(apiId), params, Device.class, context);
            }

            @Override
            public void response(ReturnValue returnValue)
            {
                Device device = (Device) returnValue.result;
                logger.info("loadDeviceDetail()", "获取完毕！result: " + device );

                if (returnValue.isSuccess)
                {
                    //  获取設備的使用期限
                    outDate = device.getOutDatetime();
                    // The pattern gives a four-digit year, two-digit month and two-digit day
                    // joined by dashes.
                    String formatDate = DateUtil.format("yyyy-MM-dd", outDate);

                    outDateView.setText(getResources().getString(R.string.my_existence_time) + formatDate);
                }
            }

        }, null);
    }

}
