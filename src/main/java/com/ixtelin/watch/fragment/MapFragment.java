/*
 * This fragment shows one watch on an AMap map and sends commands to it. It works in two modes:
 * mode 1 is the live view, with a bottom toolbar, a fan-out button menu and a progress bar; mode 3
 * hides those controls and offers track playback through a popup with start and end times. Most
 * methods read the current watch from the static ManbuConfig.CurDevice. Timed work reaches the UI
 * thread through two handlers: mainHandler runs device reloads from the Timer's ticks, and
 * uiHandler, rebuilt in each onResume, runs the timeouts, the minimum-delay posts and the retry
 * ticks. Lifecycle order matters: onCreateView builds the views and the MapView once;
 * onActivityCreated registers the message handlers and Bluetooth; onResume starts the timer and
 * map; onPause and onStop tear them down. Bluetooth state comes in through a bound service
 * Messenger and broadcast receivers, which feed a nested device-picker popup.
 */
package com.ixtelin.watch.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.RemoteException;
import android.support.v4.app.FragmentManager;
import android.telephony.SmsManager;
import android.text.InputType;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.b_2;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.ixtelin.watch.R;
import com.ixtelin.watch.activity.VoicePushActivity;
import com.ixtelin.watch.adapter.DeviceListAdapter;
import com.ixtelin.watch.bluetooth.BluetoothReflect;
import com.ixtelin.watch.bluetooth.BluetoothService;
import com.ixtelin.watch.config.Api;
import com.ixtelin.watch.config.ManbuConfig;
import com.ixtelin.watch.entity.Device;
import com.ixtelin.watch.entity.MobileDevicAndLocation;
import com.ixtelin.watch.entity.ReturnValue;
import com.ixtelin.watch.entity.SHX520Device_Config;
import com.ixtelin.watch.entity.WatchBean;
import com.ixtelin.watch.gaode.Constants;
import com.ixtelin.watch.util.AlarmUtil;
import com.ixtelin.watch.util.ApiRequester;
import com.ixtelin.watch.util.DensityUtil;
import com.ixtelin.watch.util.ToastUtil;
import com.ixtelin.watch.view.ComposerLayout;
import com.ixtelin.watch.view.ProgressTextView;
import com.ixtelin.watch.view.date.JudgeDate;
import com.ixtelin.watch.view.date.ScreenInfo;
import com.ixtelin.watch.view.date.WheelMain;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

public class MapFragment extends BaseFragment implements AMapLocationListener, AMap.InfoWindowAdapter, AMap.OnMarkerClickListener, RouteSearch.OnRouteSearchListener {
    /**
     * Period in milliseconds shared by both tasks that startTimer schedules; both also start with
     * a delay of 0, so the first tick comes at once.
     */
    private static final int TIMER_PERIOD = 10 * 1000;
    /**
     * toggleLocate posts its failure runnable this far ahead (120 000 ms, two minutes); a second
     * tap removes it by token.
     */
    private static final int LOCATION_TIMEOUT = 120 * 1000;
    /**
     * 300 000 ms (five minutes) before toggleRecord's runnable stops the record animation and
     * reports failure, unless a second tap removed it first.
     */
    private static final int RECORD_TIMEOUT = 300 * 1000;
    /**
     * Pattern of the watch's GPS time string; initDefaultDates parses and formats with it, while
     * TIME_FORMAT below, without seconds, is what showTimePicker checks and parses.
     */
    private final static String GPS_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private final static String TIME_FORMAT = "yyyy-MM-dd HH:mm";
    /**
     * The only message code mainHandler acts on; the timer task sends it every TIMER_PERIOD.
     */
    private final static int MONITOR_TIMER_TICK = 0;
    View rootView;
    Animation blinkAnimation;
    AnimationDrawable recordAnimation;
    Marker selectedMarker, deviceMarker;
    private LayoutInflater inflater;
    /**
     * Kept up to date by the camera listener in initMap, so a marker rebuilt by initDeviceMarker
     * after a clearMap comes back at the user's last zoom instead of 16.
     */
    float zoomLevel = 16.0f;
    /**
     * Stays -1 until onCreateView reads it from saved state or arguments; handleBack, startTimer,
     * initProgressView and the message handlers branch on 1 and 3.
     */
    public int mode = -1;
    TextView statusView;
    private FragmentManager fragmentManager;
    PopupWindow playbackWindow, devicePopup;
    PullableListView deviceListView;
    ProgressTextView progressView;
    protected long lastUpdateTime = 0;
    int counter = 0;
    AMap aMap;
    private LocationManagerProxy locationManager = null;
    MapView mapView;
    private LinearLayout mapContainer;
    ImageButton tabButton1, tabButton2, tabButton3, tabButton4;
    ImageButton recordButton, stopButton;
    private FrameLayout progressContainer;
    ImageView locateIcon, trackIcon1, trackIcon2, trackIcon3;
    TextView timeView;
    EditText startTimeEdit, endTimeEdit;
    private Button startTimeButton, endTimeButton, queryButton;
    private GeocodeSearch geocodeSearch;
    LatLng lastLatLng;
    Polyline trackLine = null;
    /**
     * Emptied by clearMap together with the overlays, so no point outlives the map it was drawn
     * on.
     */
    protected List<LatLng> trackPoints = new ArrayList<LatLng>();
    protected Queue<LatLng> pointQueue;
    int pollCount = 0;
    Timer traceTimer;
    TimerTask traceTask;
    private boolean locationFixed = false;
    private MediaPlayer mediaPlayer;
    DateFormat dateFormat = new SimpleDateFormat(TIME_FORMAT);
    protected String startTimeText, endTimeText;
    PopupWindow inputPopup;
    /**
     * playEnabled starts false; startPlaying acts only once stopPlaying or the completion listener
     * has set it true.
     */
    boolean pendingFlag = false;
    private String pendingText = null;
    boolean playEnabled = false;
    private Button inputCancelButton;
    Button inputOkButton;
    private TextView inputTitle;
    EditText inputEdit;
    String phoneNumber;
    private View inputView, anchorView;
    ComposerLayout composerLayout;
    WheelMain timePicker;
    private Bitmap markerBitmap;
    ImageView dropdownArrow;
    private LinearLayout titleLayout;
    TextView titleText;
    private TextView deviceTypeView;
    ProgressDialog progressDialog;
    EditText simNumberEdit;
    Handler uiHandler;
    public Timer timer;
    String recordPath, recordName;
    Thread mTimerThread;
    TimerTask mTimerTask;
    RelativeLayout toolsLayout;
    b_2 audioDownloader;
    BluetoothAdapter bluetoothAdapter;
    BluetoothPopupWindow bluetoothPopup;
    private SharedPreferences preferences;
    SharedPreferences.Editor prefsEditor;
    private View titleBar;
    final String[] placeholders = {"", "", "", ""};
    boolean enabled = true;
    boolean initLBS = true;
    private boolean bluetoothSupported = false;
    Messenger bluetoothService;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    private List<String> smsNumberList = new ArrayList<String>();
    private List<String> smsContentList = new ArrayList<String>();
    boolean isLoading = false;
    DeviceListAdapter deviceAdapter;
    List<MobileDevicAndLocation> deviceLocations = null;
    PullToRefreshLayout refreshLayout;
    Boolean flagSet = false;
    Device device;
    /**
     * Written by loadDeviceList before its worker thread starts, so the thread's code sees the
     * page index requested.
     */
    int selectedIndex = 1;
    /**
     * Minimum display time handed to runAfterMinDelay by toggleLocate and toggleRecord; at 0 the
     * elapsed time is never below it, so their success text runs at once.
     */
    int LOCATE_DELAY_TIME = 0;
    /**
     * Shared by initBluetooth, toggleBluetooth and onDetach to decide whether this fragment
     * started and bound BluetoothService and must unbind it.
     */
    boolean bluetoothRequested = false;
    /** The locate timeout's token: a Handler matches it by identity, so it is boxed once. */
    static final Integer LOCATE_TIMEOUT = R.id.tracking_secondary;
    /** The record timeout's token, boxed once for the same reason. */
    static final Integer RECORD_TIMEOUT_TOKEN = R.id.record_button;
    /**
     * Built by initBluetooth only when an adapter exists, then reused by toggleBluetooth to
     * register the second receiver for the same actions.
     */
    private IntentFilter bluetoothFilter;
    /**
     * Registered at most once, because toggleBluetooth checks for null first; onDetach unregisters
     * it when set.
     */
    private MapFragment$8 bluetoothStateReceiver;
    /**
     * Once it reads true, initProgressView stops checking the stored first-login setting.
     */
    Boolean firstLoginFlag = false;
    /**
     * Four frames for the device marker's icon animation, built in onCreateView and recycled in
     * onDestroyView and onLowMemory; the list is emptied each time so recycled descriptors are
     * never passed to a marker.
     */
    ArrayList<BitmapDescriptor> markerIcons = new ArrayList<BitmapDescriptor>();
    /**
     * Counts retry ticks in handleRetryMessage; the fifth tick forces a locate.
     */
    private int loginAttempts = 0;

    /**
     * 定时刷新设备信息
     */
    Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // mainHandler was built with the no-argument Handler constructor while the fragment
            // was created, so it is tied to that thread's looper; the Timer thread only sends code
            // 0 here, and loadDeviceDetail then runs on that looper. Any other code is ignored.
            if (msg.what == MONITOR_TIMER_TICK) {
                loadDeviceDetail();
            }
        }
    };

    /**
     * Holds the service's Messenger only while bound; onActivityResult checks it for null before
     * sending, because it goes back to null on disconnect.
     */
    ServiceConnection bluetoothConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            bluetoothService = new Messenger(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            bluetoothService = null;
        }
    };

    /**
     * One listener serves the four tabs, the progress frame, the record button and every
     * ComposerLayout button, dispatching on view id; ids it does not know fall to showInputDialog.
     */
    private View.OnClickListener toolbarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.map_tab_first:
                    toggleBluetooth();
                    break;
                case R.id.map_tab_second:
                    // The tab background is switched before the action starts, so the pressed tab
                    // shows as selected while the action runs.
                    updateTabBackground((ImageButton) v);
                    // Sleeps one second (1000 ms) on a new thread, then posts the loading text to
                    // uiHandler; the first argument is not read by startTrack.
                    startTrack(1, 1000);
                    break;
                case R.id.map_tab_third:
                    updateTabBackground((ImageButton) v);
                    startFindDevice();
                    break;
                case R.id.map_tab_four:
                    updateTabBackground((ImageButton) v);
                    // Opens a dialog asking for the watch's SIM number so its position can be
                    // asked for by SMS.
                    showOfflineDialog();
                    break;
                case R.id.map_tab_progress:
                    toggleLocate();
                    break;
                case R.id.record_button:
                    toggleRecord();
                    break;
                default:
                    // ComposerLayout的按钮以图标资源作为id
                    showInputDialog(v.getId());
                    break;
            }
        }
    };

    /**
     * Reverse-geocode results become the selected marker's title; forward-geocode results only
     * close the search dialog.
     */
    private GeocodeSearch.OnGeocodeSearchListener geocodeListener = new GeocodeSearch.OnGeocodeSearchListener() {

        @Override
        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
            // Only result code 1000 is used; with any other code the marker keeps its current
            // title.
            if (rCode == 1000) {
                if (regeocodeResult.getRegeocodeAddress() != null
                        && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                    String address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                    // selectedMarker is null after clearMap, so a result that arrives late is
                    // dropped instead of touching a removed marker.
                    if (selectedMarker != null) {
                        selectedMarker.setTitle(address);
                        selectedMarker.showInfoWindow();
                    }
                }
            }
        }

        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
            // The forward-geocode result itself is ignored; only the dialog opened by startSearch
            // is closed, and only if it is still showing.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    };

    // 是否开始播放
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(MediaPlayer mp) {
            // Marks playback busy before starting, so a second startPlaying call does nothing
            // while this sound plays.
            playEnabled = false;
            mediaPlayer.start();
            progressView.finish(R.string.play_record_start, 0L, null, true);
        }
    };

    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            // The player is released and the field nulled, so a later stopPlaying finds no player
            // and does not stop a released one.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            playEnabled = true;
            progressView.finish(R.string.play_record_finish, 0L, null, true);
        }
    };

    private final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registered in initBluetooth lists many actions, but this receiver acts on
            // three; every other action falls through with no effect.
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                if (progressView != null) {
                    progressView.finish(R.string.connect_succeed, 0L, null, true);
                }
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                if (progressView != null) {
                    progressView.finish(R.string.disconnect_ble, 0L, null, true);
                }
            } else if (BluetoothService.findNewDevice.equals(action)) {
                // A found device is only recorded while the picker popup exists and the intent
                // carries extras.
                Bundle extras = intent.getExtras();
                if (bluetoothPopup != null && extras != null) {
                    BluetoothDevice found = extras.getParcelable("device");
                    if (found != null) {
                        // The key is the array's current size, so finds get keys 0, 1, 2 in order;
                        // a device found twice gets two keys, while addFound below still keeps one
                        // row per address.
                        bluetoothPopup.devices.put(bluetoothPopup.devices.size(), found);
                        bluetoothPopup.addFound(found);
                        // refresh rebuilds every row, so the new device appears at once.
                        bluetoothPopup.refresh();
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 这个fragment有一个toolbar,fragment显示在activity中后就会调用这个方法
     */
    @Override
    public void onToolbarCreated(View v) {
        // Only the first toolbar creation in playback mode sets up the stop button; later calls
        // find stopButton set and leave it alone.
        if (mode == 3 && stopButton == null) {
            TextView modeText = (TextView) v.findViewById(R.id.toolbar_middleText);
            // Index 4 of the toolbar_modes array is the title text used for playback mode.
            modeText.setText(activity.getResources().getStringArray(R.array.toolbar_modes)[4]);
            stopButton = (ImageButton) v.findViewById(R.id.toolbar_right_button);
            // Clearing the background leaves only the image resource visible on the button.
            stopButton.setBackgroundDrawable(null);
            stopButton.setImageResource(R.drawable.p4);
            stopButton.setVisibility(View.VISIBLE);
            stopButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The stop button only dismisses the playback popup; that popup's dismiss
                    // listener then clears the map in mode 3.
                    if (playbackWindow != null) {
                        playbackWindow.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Called from onActivityCreated, and again from toggleBluetooth when no adapter was found; on
     * a device with Bluetooth it starts and binds the service, then registers bluetoothReceiver.
     */
    private void initBluetooth() {
        // 如果返回值为null 则表示android设备不支持蓝牙
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothSupported = (bluetoothAdapter != null);
        if (bluetoothSupported) {
            // When toggleBluetooth set bluetoothRequested first, the service is neither started
            // nor bound here; onDetach checks the same flag, so unbindService runs only after a
            // bind.
            if (!bluetoothRequested) {
                Intent intent = new Intent(activity, BluetoothService.class);
                activity.startService(intent);
                activity.bindService(intent, bluetoothConnection, Context.BIND_AUTO_CREATE);
            }
            // 注册广播接收者
            IntentFilter filter = bluetoothFilter = new IntentFilter();
            // 扫描到外面的设备
            filter.addAction(BluetoothDevice.ACTION_FOUND);
            //与设备连接  BT连接
            filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            //连接断开： BT 断开连接
            filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            //设备状态改变 BT设备状态改变
            filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            //BT状态改变 蓝牙状态改变
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            //开始搜寻设备
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            //搜索设备结束
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            filter.addAction(BluetoothService.bluetoothData);
            filter.addAction(BluetoothService.findNewDevice);
            filter.addAction(BluetoothService.clickItemNoMatch);
            filter.addAction(BluetoothService.ACTION_CONNECTION_STATE_CHANGED);
            filter.addAction(BluetoothService.ACTION_CONNECTED);
            filter.addAction(BluetoothService.ACTION_CONNECTION_LOST);
            filter.addAction(BluetoothService.ACTION_CONNECTION_FAILED);
            // Registered on the activity, so it must be unregistered on the activity too; onDetach
            // does that whenever bluetoothSupported is true.
            activity.registerReceiver(bluetoothReceiver, filter);
        }
    }

    private void startTrack(int trackType, final int period) {
        new Thread() {

            @Override
            public void run() {
                try {
                    Thread.sleep(period);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // progressView is a view, so it is only changed from the main thread; the worker
                // thread posts through the uiHandler made in onResume.
                uiHandler.post(new Runnable() {
                    public void run() {
                        progressView.setText(R.string.loading);
                        progressView.start(true);
                    }
                });
            }
        }.start();
    }

    void updateDeviceType() {
        // Type id 27 gets the first type text, 34 and 36 the second; any other type, or a missing
        // device, leaves the text as it was.
        if (ManbuConfig.CurDevice != null) {
            switch (ManbuConfig.CurDevice.getDeviceTypeID()) {
                case 27:
                    deviceTypeView.setText(R.string.bd_device_type_1);
                    break;
                case 34:
                case 36:
                    deviceTypeView.setText(R.string.bd_device_type_2);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds or reuses the root view, wires the controls that the mode needs, and starts the first
     * device load.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initBaseView();
        //mode=1,实时定位, mode=3, 轨迹回放
        Bundle args = getArguments();
        // A saved "model" wins over the arguments; -1 means none was saved, so the arguments are
        // read, defaulting to 1. Example: a restore that saved 3 stays in playback even if the
        // arguments say 1.
        if (savedInstanceState != null) {
            mode = savedInstanceState.getInt("model", -1);
            if (mode == -1) {
                mode = args.getInt("model", 1);
            }
        } else {
            mode = args.getInt("model", 1);
        }

        // rootView outlives its view: a second onCreateView reuses it, which is why onDestroyView
        // detaches it from its old parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.map_layout, null);// 布局加载
        }
        titleBar = activity.findViewById(R.id.main_title_bar);
        this.inflater = inflater;
        anchorView = activity.findViewById(R.id.activity_main);
        deviceTypeView = (TextView) rootView.findViewById(R.id.device_type);
        mapContainer = (LinearLayout) rootView.findViewById(R.id.map_container);
        composerLayout = (ComposerLayout) rootView.findViewById(R.id.composer_layout);
        tabButton1 = (ImageButton) rootView.findViewById(R.id.map_tab_first);
        tabButton2 = (ImageButton) rootView.findViewById(R.id.map_tab_second);
        tabButton3 = (ImageButton) rootView.findViewById(R.id.map_tab_third);
        tabButton4 = (ImageButton) rootView.findViewById(R.id.map_tab_four);
        progressContainer = (FrameLayout) rootView.findViewById(R.id.map_tab_progress);
        locateIcon = (ImageView) rootView.findViewById(R.id.device_in_map);
        // This Boolean tag is read by toggleLocate with a cast, so it must be set before any tap
        // on the progress frame.
        locateIcon.setTag(R.id.device_in_map, false);// 是否正在定位
        trackIcon1 = (ImageView) rootView.findViewById(R.id.tracking);
        trackIcon2 = (ImageView) rootView.findViewById(R.id.tracking_secondary);
        trackIcon3 = (ImageView) rootView.findViewById(R.id.tracking_third);
        timeView = (TextView) rootView.findViewById(R.id.time_view);
        recordButton = (ImageButton) rootView.findViewById(R.id.record_button);
        // Same pattern for toggleRecord: the Boolean tag marks whether recording is running.
        recordButton.setTag(R.id.record_button, false);
        toolsLayout = (RelativeLayout) rootView.findViewById(R.id.compose_tools);
        titleLayout = (LinearLayout) getActivity().findViewById(R.id.main_device_title_layout);
        titleText = (TextView) getActivity().findViewById(R.id.main_device_title);
        dropdownArrow = (ImageView) getActivity().findViewById(R.id.main_device_title_icon);

        //mode==1表示此时正在显示设备实时位置
        if (mode == 1) {
            // The watch-Bluetooth state starts as off; toggleBluetooth reads it and flips it only
            // after a successful request.
            tabButton1.setTag(R.id.map_tab_first, false);
            tabButton1.setOnClickListener(toolbarClickListener);
            tabButton2.setOnClickListener(toolbarClickListener);
            tabButton3.setOnClickListener(toolbarClickListener);
            tabButton4.setOnClickListener(toolbarClickListener);
            progressContainer.setOnClickListener(toolbarClickListener);
            recordButton.setOnClickListener(toolbarClickListener);
            if (ManbuConfig.CurDevice != null) {
                titleText.setText(ManbuConfig.CurDevice.getDeviecName());
            }
            final RelativeLayout bar = (RelativeLayout) getActivity().findViewById(R.id.main_custom_action_bar);
            dropdownArrow.setOnClickListener(new MapFragment$11(this, (RelativeLayout) titleBar));
            titleLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping the title shows the custom action bar if it is hidden, and hides it
                    // if it is visible.
                    bar.setVisibility(bar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            });
            // bottom map toolbar
            int[] drawableIds = new int[]{R.drawable.vst_addressbook, R.drawable.button_sms, R.drawable.bluetooth_disable, R.drawable.widget_static};
            int rootDrawable = R.drawable.contact_add_phone;
            // Four child buttons whose drawable ids also serve as their view ids, as the default
            // branch of toolbarClickListener expects; radius 120 dp.
            composerLayout.init(drawableIds, R.drawable.device_monitoring, rootDrawable, ComposerLayout.ALIGN_CENTER_BOTTOM,
                    DensityUtil.dipToPx(activity, 120), 400);
            composerLayout.setTag(false);
            composerLayout.setButtonsOnClickListener(toolbarClickListener);
            // The pre-draw pass comes after layout, so tabButton1 has a size and screen position
            // when initProgressView measures it; removing the listener first makes it run once.
            composerLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    composerLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                    initProgressView();
                    return true;
                }
            });

            // 定位和录音合并成统一的动画效果
            blinkAnimation = AnimationUtils.loadAnimation(activity, R.anim.blink);
            // The record button's background must be an AnimationDrawable, or this cast throws;
            // toggleRecord starts, stops and rewinds it.
            recordAnimation = (AnimationDrawable) recordButton.getBackground();
            // Animation start shows the locate icon and the first track icon and hides the second;
            // the end reverses this and hides the third.
            blinkAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    locateIcon.setVisibility(View.VISIBLE);
                    trackIcon1.setVisibility(View.VISIBLE);
                    trackIcon2.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    trackIcon2.setVisibility(View.VISIBLE);
                    trackIcon3.setVisibility(View.GONE);
                    locateIcon.setVisibility(View.GONE);
                    trackIcon1.setVisibility(View.GONE);
                }

            });
        }

        // Playback mode hides the menu, the tools and all four tabs; none of them gets a click
        // listener in this mode.
        if (mode == 3) {
            composerLayout.setVisibility(View.GONE);
            toolsLayout.setVisibility(View.GONE);
            tabButton1.setVisibility(View.GONE);
            tabButton2.setVisibility(View.GONE);
            tabButton3.setVisibility(View.GONE);
            tabButton4.setVisibility(View.GONE);
        }
        fragmentManager = getFragmentManager();
        // The MapView is built only once per fragment instance. Marker icons load only in mode 1
        // and only when the list is empty, in the order later cycled by the device marker: on the
        // first view and again after onDestroyView or onLowMemory recycled them.
        if (mapView == null) {// 第一次加载
            // The map view is created here on first use only and added to the container to fill
            // it; the tag marks that no device marker is drawn yet.
            mapView = new MapView(activity);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mapContainer.addView(mapView, layoutParams);
            mapView.setTag(R.id.map_track_line, false);
        }
        // In mode 3 no icons are loaded, so the list stays empty there.
        if (markerIcons.size() == 0 && mode == 1) {
            markerIcons.add(BitmapDescriptorFactory.fromBitmap(loadBitmap(activity, R.drawable.navi_map_gps_off)));
            markerIcons.add(BitmapDescriptorFactory.fromBitmap(loadBitmap(activity, R.drawable.navi_map_gps_locked)));
            markerIcons.add(BitmapDescriptorFactory.fromBitmap(loadBitmap(activity, R.drawable.navi_map_gps_no_follow)));
            markerIcons.add(BitmapDescriptorFactory.fromBitmap(loadBitmap(activity, R.drawable.navi_map_gps_follow)));
        }
        // MapView needs its own onCreate every time the fragment's view is created, with the same
        // saved state.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        try {
            // With no logged-in user no request is made and a toast says there is no data; the
            // location manager is still fetched either way.
            if (ManbuConfig.curUser != null) {
                loadDeviceDetail();
            } else {
                Toast.makeText(activity, R.string.no_device_data, Toast.LENGTH_LONG).show();
            }
            locationManager = LocationManagerProxy.getInstance(activity);
        } catch (Exception e) {
            logger.error("onCreate()", e);
        }
        powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        // The wake lock keeps the screen on, dimmed; onResume acquires it and onPause releases it.
        wakeLock = this.powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
        // The "SMSNum" preferences hold the SIM number under "device_num", which showOfflineDialog
        // shows as the default text.
        preferences = activity.getSharedPreferences("SMSNum", Context.MODE_PRIVATE);
        prefsEditor = preferences.edit();
        return rootView;
    }

    @Override
    public void onLowMemory() {
        logger.debug("onLowMemory()", "释放资源");
        // Recycled descriptors are also removed from the list so none is reused. The list is
        // refilled when the view is created again.
        for (int i = 0; i < markerIcons.size(); i++) {
            markerIcons.get(i).recycle();
        }
        markerIcons.clear();
        super.onLowMemory();
    }

    /**
     * 此方法在activity初始化（onCreate）完成后调用
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registerMessageHandlers();
        initBluetooth();
        // 从其他模式切换进入监视模式后，设备信息可能会丢失，这时需要进行相关处理
        if (ManbuConfig.CurDevice == null) {
            messageCenter.send(16777217, null);
        }
    }

    /**
     * Returns true in mode 1, and in any other mode while a device is set, after closing progress,
     * pickers or playback; it returns false only when the mode is not 1 and no device is set.
     * Example: mode 3 with a device dismisses the playback window and stops the timers.
     */
    @Override
    protected boolean handleBack() {
        boolean handled = true;
        if (mode == 1) {
            // 检查是否显示进度条
            if (progressView != null && progressView.isActive()) {
                // Closing the progress bar also resets the second tab, which startTrack's click
                // had shown as selected.
                progressView.finish(null, 0L, null, true);
                tabButton2.setBackgroundResource(R.drawable.new_track_enter);
            }
            if (bluetoothPopup != null && bluetoothPopup.isShowing()) {
                bluetoothPopup.dismiss();
            }
            if (devicePopup != null && devicePopup.isShowing()) {
                devicePopup.dismiss();
            }
        } else if (ManbuConfig.CurDevice != null) {
            if (mode == 3) {
                if (playbackWindow != null && playbackWindow.isShowing()) {
                    playbackWindow.dismiss();
                }
                stopTraceAndTimer();
            }
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * Each of the five ids is registered against this fragment; run from onActivityCreated, so the
     * handlers exist before the first resume.
     */
    private void registerMessageHandlers() {
        messageCenter.register(181335381, this, new ActivityMessageHandler() {
            @Override
            public void process(Object data) {
                loadDeviceDetail();
            }
        });
        messageCenter.register(16777218, this, new ActivityMessageHandler() {
            @Override
            public void process(Object data) {
                if (mode == 3 && ManbuConfig.CurDevice != null) {
                    // The offset coordinates become strings by joining with "", e.g. 22.5 becomes
                    // "22.5", which is the form startSearch takes.
                    startSearch(ManbuConfig.CurDevice.getOffsetLat() + "", ManbuConfig.CurDevice.getOffsetLng() + "");
                }
            }
        });
        messageCenter.register(16777221, this, new ActivityMessageHandler() {
            @Override
            public void process(Object data) {
                clearMap();
            }
        });
        // 16777220: real-time messages came in (PopMessageService)
        messageCenter.register(16777220, this, new ActivityMessageHandler() {
            @Override
            public void process(Object data) {
                new MapFragment$18(MapFragment.this).onAction();
            }
        });
        messageCenter.register(16777219, this, new ActivityMessageHandler() {
            @Override
            public void process(Object data) {
                doPlayBack(null);
            }
        });
    }

    /*
     * 用于切换tab按钮图片
     */
    @SuppressWarnings("deprecation")
    void updateTabBackground(ImageButton b) {
        // Each case writes all four backgrounds, so the result depends only on which button is
        // passed and never on what was selected before; an unknown id changes nothing.
        switch (b.getId()) {
            case R.id.map_tab_first:
                tabButton1.setBackgroundResource(R.drawable.new_point);
                tabButton2.setBackgroundResource(R.drawable.new_track_enter);
                tabButton3.setBackgroundResource(R.drawable.new_planning_activity_enter);
                tabButton4.setBackgroundResource(R.drawable.new_device_detail);
                break;
            case R.id.map_tab_second:
                tabButton1.setBackgroundResource(R.drawable.new_point_enter);
                tabButton2.setBackgroundResource(R.drawable.new_track);
                tabButton3.setBackgroundResource(R.drawable.new_planning_activity_enter);
                tabButton4.setBackgroundResource(R.drawable.new_device_detail);
                break;
            case R.id.map_tab_third:
                tabButton1.setBackgroundResource(R.drawable.new_point_enter);
                tabButton2.setBackgroundResource(R.drawable.new_track_enter);
                tabButton3.setBackgroundResource(R.drawable.new_planning_activity);
                tabButton4.setBackgroundResource(R.drawable.new_device_detail);
                break;
            case R.id.map_tab_four:
                tabButton1.setBackgroundResource(R.drawable.new_point_enter);
                tabButton2.setBackgroundResource(R.drawable.new_track_enter);
                tabButton3.setBackgroundResource(R.drawable.new_planning_activity_enter);
                tabButton4.setBackgroundResource(R.drawable.new_device_detail_enter);
                break;
            default:
                break;
        }
    }

    public void sendSms(String phoneNumber, String content) {
        // divideMessage splits long text into parts that each fit one SMS, and each part is sent
        // on its own with no sent or delivery intents, so no result comes back here.
        SmsManager smsManager = SmsManager.getDefault();
        List<String> contents = smsManager.divideMessage(content);
        for (String s : contents) {
            smsManager.sendTextMessage(phoneNumber, null, s, null, null);
        }
    }

    final void showOfflineDialog() {
        // The field simNumberEdit is assigned so the button listeners can read the number typed
        // in; its default text is the stored number, or empty when none is stored.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("是否通过短信方式获取设备当前位置信息");
        builder.setTitle("当前设备不在线");
        simNumberEdit = new EditText(activity);
        simNumberEdit.setText(preferences.getString("device_num", ""));
        simNumberEdit.setHint("请输入设备SIM号码");
        builder.setView(simNumberEdit);
        builder.setPositiveButton(R.string.prompt_ok, new MapFragment$19(this));
        builder.setNegativeButton(R.string.prompt_cancel, new MapFragment$20(this));
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Reuses one popup for the four number prompts; the drawable id of the tapped button selects
     * the title, the number and the action code.
     */
    void showInputDialog(int tag) {
        // While the popup is showing, further taps do nothing.
        if (inputPopup == null || !inputPopup.isShowing()) {// 单例
            String title;
            int action;
            SHX520Device_Config config = null;
            boolean state = false;
            // With no device loaded yet, a load is started and the number is shown empty this
            // time; with a device but no config, the number is also empty.
            if (device == null) {
                loadDeviceDetail();
            } else {
                config = device.getSHX520Device_Config();
                state = config != null;
            }
            if (state) {
                config.getListenNo();
            }
            // Example: the button_sms icon gives title tip0, ButtonNo1 and action 0; widget_static
            // gives ListenNo and 3; vst_addressbook gives ButtonNo2 and 1; bluetooth_disable gives
            // SOSNo and 2. Any other id gives action 0 and a null title, and phoneNumber keeps its
            // value from the last prompt.
            switch (tag) {
                case R.drawable.button_sms:
                    title = activity.getResources().getString(R.string.tip0);
                    phoneNumber = state ? config.getButtonNo1() : "";
                    action = 0;
                    break;
                case R.drawable.widget_static:
                    title = activity.getResources().getString(R.string.tip3);
                    phoneNumber = state ? config.getListenNo() : "";
                    action = 3;
                    break;
                case R.drawable.vst_addressbook:
                    title = activity.getResources().getString(R.string.tip1);
                    phoneNumber = state ? config.getButtonNo2() : "";
                    action = 1;
                    break;
                case R.drawable.bluetooth_disable:
                    title = activity.getResources().getString(R.string.tip2);
                    phoneNumber = state ? config.getSOSNo() : "";
                    action = 2;
                    break;
                default:
                    action = 0;
                    title = null;
                    break;
            }
            // The popup is built on first use at two thirds of the screen width and two fifths of
            // its height; later calls only fill it in again.
            if (inputPopup == null) {
                inputView = inflater.inflate(R.layout.phone_series_layout, null);
                inputTitle = (TextView) inputView.findViewById(R.id.input_title);
                inputEdit = (EditText) inputView.findViewById(R.id.input_edittext);
                inputPopup = new PopupWindow(inputView, (activity.getScreenWidth() * 2 / 3),
                        (activity.getScreenHeight() * 2 / 5));
                inputPopup.setFocusable(true);
                inputPopup.setOutsideTouchable(false);
                inputCancelButton = (Button) inputView.findViewById(R.id.input_button_1);
                inputOkButton = (Button) inputView.findViewById(R.id.input_button_2);
                inputOkButton.setOnClickListener(new MapFragment$21(this));
                inputCancelButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        inputPopup.dismiss();
                    }
                });
            }
            inputTitle.setText(title);
            // The tags carry the drawable id and the action code to the OK listener, which reads
            // them when tapped.
            inputEdit.setTag(tag);
            inputOkButton.setTag(action);
            inputEdit.setText(phoneNumber);
            inputPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Runs on every resume and replaces the previous search object; a failure is only logged,
     * leaving geocodeSearch as it was.
     */
    private void initGeocodeSearch() {
        try {
            geocodeSearch = new GeocodeSearch(activity);
            geocodeSearch.setOnGeocodeSearchListener(geocodeListener);
        } catch (Exception e) {
            logger.error("initAddressSearch()", e);
        }
    }

    /**
     * Runs on every resume after mapView.onResume; onPause's clearMap removed the previous marker,
     * so initDeviceMarker adds exactly one again.
     */
    private void initMap() {
        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setOnMarkerClickListener(this);
        aMap.setInfoWindowAdapter(this);
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {

            @Override
            public void onMapClick(LatLng latLng) {
                // A map tap hides the info window only when the selected marker is the device
                // marker and its window is showing.
                if (selectedMarker != null && selectedMarker.equals(deviceMarker)
                        && selectedMarker.isInfoWindowShown()) {
                    selectedMarker.hideInfoWindow();
                }
            }
        });

        AMap.OnCameraChangeListener listener = new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Only the finished camera move is stored, not every intermediate frame.
                zoomLevel = cameraPosition.zoom;
            }
        };
        //定义了地图状态发生改变时的回调接口
        aMap.setOnCameraChangeListener(listener);
        initDeviceMarker();
    }

    /**
     * Places the device marker at the watch's offset coordinates, animates the camera there and
     * marks the map as holding a marker; any exception, such as a missing coordinate, is logged
     * and leaves no marker.
     */
    final void initDeviceMarker() {
        logger.info("initDeviceInMap()", "生成地图");
        if (ManbuConfig.CurDevice != null) {
            try {
                LatLng currentDevicPos = new LatLng(ManbuConfig.CurDevice.getOffsetLat().doubleValue(),
                        ManbuConfig.CurDevice.getOffsetLng().doubleValue());
                MarkerOptions deviceConfig = new MarkerOptions()
                        .position(currentDevicPos)
                        .anchor(0.5f, 0.5f)
                        .title(ManbuConfig.CurDevice.getDeviecName())
                        .icons(markerIcons)
                        .draggable(true)
                        .period(24);
                deviceMarker = aMap.addMarker(deviceConfig);
                deviceMarker.setPosition(currentDevicPos);
                deviceMarker.setTitle(ManbuConfig.CurDevice.getDeviecName());
                // Uses the remembered zoomLevel, so a rebuilt marker keeps the user's zoom.
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentDevicPos, zoomLevel));
                mapView.setTag(R.id.map_track_line, true);
            } catch (Exception e) {
                logger.error("initDeviceInMap()", e);
            }
        }
    }

    /**
     * Loads page pageIndex of the user's watches, pageSize a page, into the device list.
     */
    void loadDeviceList(int pageIndex, int pageSize) {
        // The page index is stored before the thread starts, so the thread and any later code read
        // the page requested.
        selectedIndex = pageIndex;
        new MapFragment$10(this, pageSize).start();
    }

    /**
     * Returns at once; the device details arrive asynchronously in the callback. Called by the
     * timer tick, three message paths, showInputDialog and onActivityResult.
     */
    void loadDeviceDetail() {
        requester.execute(Api.GetDeviceDetial, new MapFragment$25(this), null);
    }

    /**
     * Clears the map first, then opens the playback popup only if this fragment's activity is the
     * one AlarmUtil reports as current; otherwise it only logs.
     */
    public void doPlayBack(View v) {
        if (ManbuConfig.CurDevice == null) {
            ToastUtil.show(activity, R.string.no_device_data);
        } else {
            clearMap();
            if (activity == AlarmUtil.getCurrentActivity()) {
                playbackWindow = createPlaybackWindow(activity);
                // Anchored at the top right of the activity, 10 dp from the right edge and 60 dp
                // from the top.
                playbackWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.RIGHT,
                        DensityUtil.dipToPx(activity, 10), DensityUtil.dipToPx(activity, 60));
            } else {
                logger.debug("doPlayBack()", "当前Activity不是宿主Activity!");
            }
        }
    }

    /**
     * Builds a new popup on each call; startTimeEdit and endTimeEdit are reassigned to the new
     * content, so older popups' fields are no longer reached.
     */
    public PopupWindow createPlaybackWindow(final Context context) {
        PopupWindow popupWindow = new PopupWindow(rootView);
        View contentView = inflater.inflate(R.layout.device_playback_layout, null);
        popupWindow.setContentView(contentView);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        TextView title = (TextView) contentView.findViewById(R.id.playback_title);
        if (ManbuConfig.CurDevice != null) {
            title.setText(ManbuConfig.CurDevice.getDeviecName());
        } else {
            title.setText(context.getResources().getString(R.string.number_unknown));
        }
        startTimeEdit = (EditText) contentView.findViewById(R.id.playback_date_edit);
        endTimeEdit = (EditText) contentView.findViewById(R.id.playback_date_edit_second);
        TimeSelectListener toggleListener = new TimeSelectListener();
        startTimeEdit.setOnClickListener(toggleListener);
        endTimeEdit.setOnClickListener(toggleListener);
        // With no input type the soft keyboard stays closed, so a tap opens the time picker
        // instead of editing.
        startTimeEdit.setInputType(InputType.TYPE_NULL);
        endTimeEdit.setInputType(InputType.TYPE_NULL);
        startTimeButton = (Button) contentView.findViewById(R.id.playback_button);
        startTimeButton.setOnClickListener(toggleListener);
        endTimeButton = (Button) contentView.findViewById(R.id.playback_button_second);
        endTimeButton.setOnClickListener(toggleListener);
        queryButton = (Button) contentView.findViewById(R.id.search_button);
        queryButton.setOnClickListener(new MapFragment$5(this));
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Needs both edits already found in the content view, since it writes their text.
        initDefaultDates();
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // 设置了背景才能响应TOUCH EVENT
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Closing the popup in playback mode removes the drawn track and stops the timer
                // through clearMap.
                if (mode == 3) {
                    clearMap();
                }
            }
        });
        return popupWindow;
    }

    /**
     * Fills the end time with the watch's GPS time and the start with five hours earlier; any
     * parse failure or missing device is logged, and the edits keep their text.
     */
    private void initDefaultDates() {
        try {
            String onlineTime = ManbuConfig.CurDevice.getGpsTime();
            DateFormat originFormat = new SimpleDateFormat(GPS_TIME_FORMAT, Locale.CHINA);
            Date parsedOnline = originFormat.parse(onlineTime);
            // 默认从定位时间前5小时开始
            Date beforeDate = new Date(parsedOnline.getTime() - 5 * 60 * 60 * 1000);

            // Example: a GPS time of 14:30:00 gives a start of 09:30:00 the same day; 03:00:00
            // gives 22:00:00 on the day before. The offset is 18 000 000 ms, which fits in an int.
            endTimeText = onlineTime;
            startTimeText = originFormat.format(beforeDate);

            endTimeEdit.setText(endTimeText);
            startTimeEdit.setText(startTimeText);
        } catch (Exception e) {
            logger.error("initDefaultDate()", e);
        }
    }

    /**
     * An edit opens the picker for itself; each button opens it for its paired edit, and other
     * buttons are ignored.
     */
    class TimeSelectListener implements View.OnClickListener {
        @Override
        public void onClick(final View v) {
            if (v instanceof EditText) {
                showTimePicker((EditText) v);
            } else if (v instanceof Button) {
                switch (v.getId()) {
                    case R.id.playback_button:
                        showTimePicker(startTimeEdit);
                        break;
                    case R.id.playback_button_second:
                        showTimePicker(endTimeEdit);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Opens a date-time picker preset from the edit's text when that parses as TIME_FORMAT,
     * otherwise from the current time; the OK listener receives the picker and the edit.
     */
    private void showTimePicker(final EditText editText) {
        View v = inflater.inflate(R.layout.time_picker, null);
        ScreenInfo sInfo = new ScreenInfo(activity);
        final WheelMain picker = new WheelMain(v, true);
        picker.screenHeight = sInfo.getHeight();
        String currentValue = editText.getText().toString();
        Calendar cal = Calendar.getInstance();
        // Text that is not a TIME_FORMAT date leaves the calendar at the current time.
        if (JudgeDate.isDate(currentValue, TIME_FORMAT)) {
            try {
                cal.setTime(dateFormat.parse(currentValue));
            } catch (ParseException e1) {
                logger.error("TimeSelectListener onClick()", e1);
            }
        }
        // Calendar.MONTH is zero-based and is passed to the picker unchanged.
        picker.initDateTimePicker(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE),
                cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
        new AlertDialog.Builder(activity)// 必须要用activity
                .setTitle(R.string.activity_name_playback).setView(v)
                .setPositiveButton(R.string.prompt_ok, new MapFragment$27(this, picker, editText))
                .setNegativeButton(R.string.prompt_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Returns null when the map has not been set up yet; callers must check before using the
     * marker.
     */
    Marker addStartMarker(LatLng position) {
        Marker startMarker = null;
        if (aMap != null) {
            String snippet = activity.getResources().getString(R.string.device_monitoring_start);
            startMarker = aMap.addMarker(new MarkerOptions().position(position)
                    .title(snippet)
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.carousel_indicator_current))));
        }
        return startMarker;
    }

    /**
     * 加载bitmap
     *
     * @param context
     * @param resourceId
     * @return
     */
    public static Bitmap loadBitmap(Context context, int resourceId) {
        // RGB_565 uses 2 bytes a pixel instead of 4 and drops alpha; the purgeable options let the
        // system drop the pixel data under memory pressure.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        InputStream is = context.getResources().openRawResource(resourceId);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
        try {
            is.close();
        } catch (IOException e) {
            // the bitmap is already decoded
        }
        return bitmap;
    }

    /**
     * aMap.clear removes every overlay, so the marker and line fields are nulled to avoid pointing
     * at removed objects; aMap must already be set by initMap. The timer is stopped too.
     */
    void clearMap() {
        aMap.clear();
        deviceMarker = null;
        selectedMarker = null;
        trackLine = null;
        trackPoints.clear();
        stopTimer();
    }

    final void stopTimer() {
        // A cancelled Timer cannot schedule again, so both fields are nulled and startTimer must
        // build new ones.
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (mTimerTask != null) {
                mTimerTask.cancel();
                mTimerTask = null;
            }
            logger.debug("stopTimer()", "*******************stopTimer*********************");
        } catch (Exception e) {
            logger.error("ClearMap()", e);
        }
    }

    // 使用timer自带的线程去执行任务
    void startTimer() {
        // Creates a daemon Timer, so it never keeps the process alive, and schedules both tasks on
        // its thread; in mode 3 nothing is scheduled.
        logger.info("StartTime()", "定时任务开始");
        // The field holds only the newest Timer, so callers stop the old one first, as
        // toggleLocate does before starting again.
        if (mode != 3) {
            timer = new Timer(true);
            mTimerTask = new TimerTask() {
                public void run() {
                    // The task runs on the Timer's thread, so it only sends a message; the work
                    // runs on mainHandler's looper.
                    mainHandler.sendEmptyMessage(MONITOR_TIMER_TICK);
                }
            };
            timer.schedule(mTimerTask, 0, TIMER_PERIOD);
            // MapFragment$29 polls the watch's position on the timer's thread and moves the marker.
            timer.schedule(new MapFragment$29(this), 0, TIMER_PERIOD);
        }
    }

    /**
     * Shows an indeterminate progress dialog, then starts the search thread with the two
     * coordinate strings.
     */
    void startSearch(final String latitude, final String longitude) {
        String title = activity.getResources().getString(R.string.tip_weixin_title);
        String message = activity.getResources().getString(R.string.searching);
        progressDialog = ProgressDialog.show(activity, title, message, true);
        // The dialog can be cancelled by the user. MapFragment$30 loads the track between the two
        // times on a worker thread, plays it and dismisses the dialog.
        progressDialog.setCancelable(true);
        new Thread(new MapFragment$30(this, latitude, longitude)).start();
    }

    void drawCircle(LatLng latLng, double radius) {
        if (aMap != null) {
            CircleOptions circleOP = new CircleOptions();
            circleOP.center(latLng);
            circleOP.radius(radius);
            circleOP.strokeColor(Color.RED);
            // The fill's alpha is 127 of 255, so the area is about half transparent over the map.
            circleOP.fillColor(Color.argb(127, 255, 204, 153));
            circleOP.strokeWidth(3);
            aMap.addCircle(circleOP);
        }
    }

    public void enableMyLocation() {
        try {
            if (locationManager != null) {
                // Asks the "lbs" provider for updates at most every 5000 ms and every 10 m of
                // movement; they arrive in onLocationChanged(Location).
                locationManager.requestLocationUpdates("lbs", 5000, 10, this);
            }
        } catch (Exception e) {
            logger.error("enableMyLocation()", e);
        }
    }

    void stopTraceAndTimer() {
        try {
            // Unlike the two fields below, traceTimer is cancelled but not nulled.
            if (traceTimer != null) {
                traceTimer.cancel();
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (mTimerTask != null) {
                mTimerTask.cancel();
                mTimerTask = null;
            }
        } catch (Exception e) {
            logger.error("stopTrace()", e);
        }
    }

    public void disableMyLocation() {
        try {
            if (locationManager != null) {
                locationManager.removeUpdates(this);
            }
        } catch (Exception e) {
            logger.error("disableMyLocation()", e);
        }
    }

    /**
     * Releases the wake lock taken in onResume, removes all overlays and the timer through
     * clearMap, and stops location updates before the map view pauses.
     */
    @Override
    public void onPause() {
        wakeLock.release();
        clearMap();
        disableMyLocation();
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onStop() {
        stopTimer();
        // Passing null drops every pending message and runnable, including locate and record
        // timeouts and first-login retries.
        uiHandler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    /**
     * uiHandler is rebuilt first because startTimer, initMap and the callbacks below may post to
     * it; initMap runs after mapView.onResume.
     */
    @Override
    public void onResume() {
        // Bound to the main looper, so whatever it runs touches views safely; only plain messages
        // reach handleRetryMessage, since runnables sent as messages run themselves.
        uiHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                handleRetryMessage(msg);
            }
        };
        initGeocodeSearch();
        wakeLock.acquire();
        startTimer();
        super.onResume();
        mapView.onResume();
        initMap();
        enableMyLocation();
        updateDeviceType();
        // the title follows the current watch, e.g. after a rename in its settings
        new MapFragment$16(this).onAction();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((ViewGroup) rootView.getParent()).removeView(rootView);
        // The marker bitmap is recycled only if it exists and is not recycled already.
        if (markerBitmap != null && !markerBitmap.isRecycled()) {
            markerBitmap.recycle();
            markerBitmap = null;
        }
        System.gc();
        // The recycled icons are removed as well; onCreateView reloads them in mode 1.
        for (int i = 0; i < markerIcons.size(); i++) {
            markerIcons.get(i).recycle();
        }
        markerIcons.clear();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under "model", the key onCreateView reads first when restoring.
        outState.putInt("model", mode);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroy() {
        logger.info("onDestroy()", "GaodeMapActivity has been destoryed");
        mTimerThread = null;
        try {
            if (locationManager != null) {
                locationManager.removeUpdates(this);
                // Updates are removed before the manager itself is released, and the field is then
                // nulled so later calls skip it.
                locationManager.destory();
            }
            locationManager = null;
        } catch (Exception e) {
            logger.error("onDestroy()", e);
        }
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * Stores the phone's own position and its city code in Constants for other code to read; a
     * null location is ignored and errors are logged.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            try {
                Double geoLat = location.getLatitude();
                Double geoLng = location.getLongitude();
                Constants.currentLatLng = new LatLng(geoLat.doubleValue(), geoLng.doubleValue());
                Bundle locBundle = location.getExtras();
                if (locBundle != null) {
                    Constants.cityCode = locBundle.getString("citycode");
                }
                // The flag goes from true to false only; a false value stays false.
                if (locationFixed) {
                    locationFixed = !locationFixed;
                }
            } catch (Exception e) {
                logger.error("onLocationChanged()", e);
            }
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {

    }

    /**
     * Updates are requested with the Location form above, which this empty AMap form leaves unused
     * here.
     */
    @Override
    public void onLocationChanged(AMapLocation location) {

    }

    /**
     * getInfoWindow below builds the whole window, so no inner contents view is supplied.
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * Builds the window for any marker from ManbuConfig.CurDevice, not from the marker's own data;
     * with no device set, the layout comes back empty.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        View contentView = inflater.inflate(R.layout.custom_infowindow, null);
        TextView addressText = (TextView) contentView.findViewById(R.id.address_text_view);
        TextView percentageText = (TextView) contentView.findViewById(R.id.electric_neasure);
        TextView locateTime = (TextView) contentView.findViewById(R.id.infowindow_gpstime);
        ImageView electricIcon = (ImageView) contentView.findViewById(R.id.infowindow_electric_icon);
        ImageView deviceIcon = (ImageView) contentView.findViewById(R.id.infowindow_electric_icon_left);
        if (ManbuConfig.CurDevice != null) {
            addressText.setText(ManbuConfig.CurDevice.getAddress());
            logger.debug(logTag, "定位类型:" + ManbuConfig.CurDevice.getLty());
            // Location types 1, 2 and 3 pick their own icons; any other type shows the card GPS
            // icon.
            switch (ManbuConfig.CurDevice.getLty()) {
                case 1:// GPS
                    deviceIcon.setImageResource(R.drawable.location_type_gps);
                    break;
                case 2:// LBS
                    deviceIcon.setImageResource(R.drawable.location_type_lbs);
                    break;
                case 3:// WIFI
                    deviceIcon.setImageResource(R.drawable.location_type_wifi);
                    break;
                default:
                    deviceIcon.setImageResource(R.drawable.location_type_cardgps);
                    break;
            }
            // An online state of 1 replaces whichever type icon was chosen with the card GPS icon.
            if (ManbuConfig.CurDevice.getDeviceOnLineState() == 1) {
                deviceIcon.setImageResource(R.drawable.location_type_cardgps);
            }
            locateTime.setText(ManbuConfig.CurDevice.getGpsTime());
            short electric = ManbuConfig.CurDevice.getElectricity();
            percentageText.setText(electric + "%");
            // Battery buckets: 0 gives sub_1, 1–10 sub_2, 11–20 sub_3, 21–40 sub_4, 41–60 sub_5,
            // 61–80 sub_6, 81–100 sub_7. Example: 15 gives sub_3; a value below 0 or above 100
            // sets no icon.
            if (electric == 0) {
                electricIcon.setBackgroundResource(R.drawable.map_powder_sub_1);
            } else if (electric > 0 && electric <= 10) {
                electricIcon.setBackgroundResource(R.drawable.map_powder_sub_2);
            } else if (10 < electric && electric <= 20) {
                electricIcon.setBackgroundResource(R.drawable.map_powder_sub_3);
            } else if (20 < electric && electric <= 40) {
                electricIcon.setBackgroundResource(R.drawable.map_powder_sub_4);
            } else if (40 < electric && electric <= 60) {
                electricIcon.setBackgroundResource(R.drawable.map_powder_sub_5);
            } else if (60 < electric && electric <= 80) {
                electricIcon.setBackgroundResource(R.drawable.map_powder_sub_6);
            } else if (80 < electric && electric <= 100) {
                electricIcon.setBackgroundResource(R.drawable.map_powder_sub_7);
            }
        }
        return contentView;
    }

    /**
     * Returning false leaves the click to the map's own default handling.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    /**
     * The back key runs handleBack for its effects; the return value still comes from the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 1.初始化progressTextView
     * 2.首次登录后延迟发起定位
     */
    final void initProgressView() {
        // The progress view is created once and sized from the first tab after layout. Example: a
        // 1080 px screen and a 100×100 tab at x=20 give a width of 864, a height of 80, a left
        // margin of 140 and a right margin of 40.
        if (progressView == null) {
            progressView = new ProgressTextView(activity);
            int parentWidth = (int) (activity.getScreenWidth() * 0.8);
            int parentHeight = (int) (tabButton1.getHeight() * 0.8);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(parentWidth, parentHeight);
            int[] index = new int[2];
            tabButton1.getLocationOnScreen(index);
            int parentLeft = index[0];
            params.leftMargin = parentLeft * 2 + tabButton1.getWidth();
            params.rightMargin = parentLeft * 2;
            params.topMargin = DensityUtil.dipToPx(activity, 10);
            progressView.setTextColor(Color.WHITE);
            ((FrameLayout) rootView).addView(progressView, params);
        }

        // Only the first login triggers an automatic locate: the stored flag is cleared so it
        // never repeats, the poll is stopped, and a retry tick is sent after one second.
        if (mode != 3 && !firstLoginFlag) {
            firstLoginFlag = (Boolean) activity.readSetting("systemSet", "isFirstLogin");
            if (firstLoginFlag) {
                activity.saveSetting("systemSet", "isFirstLogin", false);
                stopTimer();//停止设备位置定时更新任务
                uiHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    }

    /**
     * 激活设备
     */
    final void startFindDevice() {
        // Shows loading, then keeps it for at least one second whatever the reply time. Example: a
        // reply after 300 ms waits 700 ms more; a reply after 1.5 s shows at once.
        progressView.setText(R.string.loading);
        progressView.start(true);
        final long currentTime = System.currentTimeMillis();
        DeviceListAdapter.request(Api.SHX520FindDevice, new DeviceListAdapter.WatchErrorAnalyzer() {
            @Override
            public void onSuccessed(WatchBean result) {
                runAfterMinDelay(currentTime, 1 * 1000, new Runnable() {
                    @Override
                    public void run() {
                        progressView.finish(R.string.prompt_success, 0L, null, true);
                    }
                });
            }

            @Override
            public void onFailed(WatchBean result) {
                runAfterMinDelay(currentTime, 1 * 1000, new Runnable() {
                    @Override
                    public void run() {
                        progressView.finish(R.string.prompt_failed, 0L, null, true);
                    }
                });
            }
        }, null);
    }

    /**
     * Runs r at once if delay ms have passed since last, otherwise posts it for the rest. Example:
     * last was 400 ms ago with a 1000 ms delay, so r runs in 600 ms.
     */
    final void runAfterMinDelay(long last, long delay, Runnable r) {
        long time = System.currentTimeMillis() - last;
        if (time < delay) {
            uiHandler.postDelayed(r, delay - time);
        } else {
            r.run();
        }
    }

    /**
     * 正在执行定位操作
     */
    final void toggleLocate() {
        // A second tap while locating cancels: it shows the cancel text, clears the flag, sends
        // the query again with no callback, restarts the poll, stops the blink and removes the
        // pending timeout.
        if ((Boolean) locateIcon.getTag(R.id.device_in_map)) {
            progressView.finish(R.string.operation_cancelled, 0L, null, true);
            locateIcon.setTag(R.id.device_in_map, false);
            DeviceListAdapter.send(Api.SHX520SigleAddressQuery);
            stopTimer();
            startTimer();
            blinkAnimation.cancel();
            uiHandler.removeCallbacksAndMessages(LOCATE_TIMEOUT);
        } else {
            // Starting a locate: the icons are set for the blink, the progress text shows, and the
            // start time is stored for runAfterMinDelay.
            trackIcon3.setVisibility(View.VISIBLE);
            locateIcon.setVisibility(View.VISIBLE);
            trackIcon1.setVisibility(View.VISIBLE);
            trackIcon2.setVisibility(View.GONE);
            locateIcon.startAnimation(blinkAnimation);
            locateIcon.setTag(R.id.device_in_map, true);
            progressView.setText(R.string.button_locating);
            progressView.start(true);
            locateIcon.setTag(R.id.tracking, false);
            locateIcon.setTag(R.id.map_tab_progress, System.currentTimeMillis());
            // A message built with a Runnable runs that runnable when delivered, instead of going
            // to handleMessage.
            Message message = Message.obtain(uiHandler, new Runnable() {
                @Override
                public void run() {
                    locateIcon.clearAnimation();
                    locateIcon.setTag(R.id.device_in_map, false);
                    progressView.finish(R.string.locate_failed, 0L, null, true);
                }
            });
            // obj holds LOCATE_TIMEOUT, the same object that the cancel branch passes to
            // removeCallbacksAndMessages.
            message.obj = LOCATE_TIMEOUT;
            uiHandler.sendMessageDelayed(message, LOCATION_TIMEOUT);
            DeviceListAdapter.request(Api.SHX520SigleAddressQuery, new DeviceListAdapter.WatchErrorAnalyzer() {
                @Override
                public void onSuccessed(WatchBean result) {
                    // LOCATE_DELAY_TIME is 0, so the success text shows as soon as the reply
                    // arrives. The poll restarts at once, so the marker moves to the new fix.
                    locateIcon.setTag(R.id.device_in_map, false);
                    // the poll that this restarts brings the new fix: MapFragment$29$1 opens its info window
                    locateIcon.setTag(R.id.tracking, true);
                    // The poll is stopped before it starts again, since startTimer only replaces
                    // the field and a running Timer would keep ticking.
                    stopTimer();
                    startTimer();
                    runAfterMinDelay((Long) locateIcon.getTag(R.id.map_tab_progress), LOCATE_DELAY_TIME, new Runnable() {
                        @Override
                        public void run() {
                            progressView.finish(R.string.locate_success, 0L, null, true);
                        }
                    });
                }

                @Override
                public void onFailed(WatchBean result) {
                    // A failed reply clears the locating flag and shows failure; the tap after
                    // that starts a new locate.
                    locateIcon.setTag(R.id.device_in_map, false);
                    progressView.finish(R.string.locate_failed, 0L, null, true);
                }
            }, null);
        }
    }

    /**
     * For device type 34 the record button opens VoicePushActivity; for other types it toggles a
     * remote recording with a five-minute timeout.
     */
    final void toggleRecord() {
        if (ManbuConfig.CurDevice != null && ManbuConfig.CurDevice.getDeviceTypeID() == 34) {
            Intent intent = new Intent(activity, VoicePushActivity.class);
            intent.putExtra("isLocalMessage", true);
            activity.launchActivity(intent);
        } else if ((Boolean) recordButton.getTag(R.id.record_button)) {// 控制录音的持续时间
            // A second tap during recording cancels: it sends the record api with no callback,
            // rewinds the animation, clears the flag and removes the timeout by its token.
            progressView.finish(R.string.operation_cancelled, 0L, null, true);
            DeviceListAdapter.send(Api.SHX520StartRecord);
            recordAnimation.stop();
            // 重置为初始状态
            recordAnimation.selectDrawable(0);
            recordButton.setTag(R.id.record_button, false);
            uiHandler.removeCallbacksAndMessages(RECORD_TIMEOUT_TOKEN);//移除延迟执行的message
        } else {
            // Starting a recording: the animation runs, the flag is set, and the start time is
            // stored for runAfterMinDelay.
            recordAnimation.start();
            recordButton.setTag(R.id.record_button, true);
            progressView.setText(R.string.will_record);
            progressView.start(true);
            // View tag keys must be resource ids, so a string resource id serves as the key for
            // the start time.
            recordButton.setTag(R.string.will_record, System.currentTimeMillis());
            Message message = Message.obtain(uiHandler, new Runnable() {
                @Override
                public void run() {
                    recordAnimation.stop();
                    recordAnimation.selectDrawable(0);
                    recordButton.setTag(R.id.record_button, false);
                    progressView.finish(R.string.prompt_failed, 0L, null, true);
                }
            });
            message.obj = RECORD_TIMEOUT_TOKEN;
            // The record timeout uses its own token, so cancelling it never removes the locate
            // timeout.
            uiHandler.sendMessageDelayed(message, RECORD_TIMEOUT);
            DeviceListAdapter.request(Api.SHX520StartRecord, new DeviceListAdapter.WatchErrorAnalyzer() {
                @Override
                public void onSuccessed(WatchBean result) {
                    runAfterMinDelay((Long) recordButton.getTag(R.string.will_record), LOCATE_DELAY_TIME, new Runnable() {
                        @Override
                        public void run() {
                            progressView.finish(R.string.prompt_success, 0L, null, true);
                        }
                    });
                }

                @Override
                public void onFailed(WatchBean result) {
                    // A failed reply shows failure but leaves the flag and animation as they are
                    // until the timeout or a second tap resets them.
                    progressView.finish(R.string.prompt_failed, 0L, null, true);
                }
            }, null);
        }
    }

    /**
     * 播放
     */
    void startPlaying(String path) {
        // Plays only when enabled, turning that off first so overlapping calls do nothing.
        if (playEnabled) {
            playEnabled = false;
            mediaPlayer = new MediaPlayer();
            // 为播放器设置监听器
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            try {
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (Exception e) {
                progressView.finish(R.string.exception_occurred, 0L, null, true);
                logger.error("startPlaying()", e.getMessage());
                // After any setup or playback error the file at path is deleted, so the same file
                // is not played again.
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    public void stopPlaying() {
        // Enabling playback comes first, so a later startPlaying works even when no player was
        // active.
        setUserVisibleHint(true);
        playEnabled = true;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            progressView.finish(R.string.play_record_finish, 0L, null, true);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unbinding only when this fragment bound the service in initBluetooth keeps unbindService
        // paired with bindService.
        if (bluetoothSupported) {
            if (!bluetoothRequested) {
                activity.unbindService(bluetoothConnection);
            }
            activity.unregisterReceiver(bluetoothReceiver);
        }
        // The state receiver exists only after a successful Bluetooth turn-on from
        // toggleBluetooth.
        if (bluetoothStateReceiver != null) {
            activity.unregisterReceiver(bluetoothStateReceiver);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 255 and 204 act on the picker device stored under that same key; 3822 reloads the
        // device; other codes are ignored.
        switch (requestCode) {
            case 255:
                // RESULT_CANCELED is 0, so any other result counts as confirmed.
                if (resultCode != 0) {
                    BluetoothDevice device = bluetoothPopup.devices.get(255, null);
                    if (device != null && bluetoothService != null) {
                        // The device travels to the service in the message's Bundle; the
                        // connecting text shows only if send did not throw.
                        Message message = Message.obtain();
                        message.what = 4081;
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("device", device);
                        message.setData(bundle);
                        try {
                            bluetoothService.send(message);
                            ProgressTextView view = bluetoothPopup.getStatusView();
                            view.setText(R.string.bluetooth_connecting);
                            view.start(true);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case 204:
                if (resultCode != 0) {
                    try {
                        BluetoothDevice device = bluetoothPopup.devices.get(204, null);
                        if (device != null) {
                            // Bonding goes through BluetoothReflect with the device's class; any
                            // exception is printed and dropped.
                            BluetoothReflect.createBond(device.getClass(), device);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 3822:
                loadDeviceDetail();
                break;
            default:
                break;
        }
    }

    void handleRetryMessage(Message msg) {
        // Handles only what == 1, sent by initProgressView and then once a second by itself.
        if (msg.what == 1) {
            loginAttempts++;
            logger.debug("登录成功后尝试第" + loginAttempts + "次定位",
                    "The state of mTimerThread:" + (mTimerThread == null ? "TERMINATED" : mTimerThread.getState()));
            // A terminated timer thread triggers the locate at once; otherwise the fifth tick does
            // it.
            if (mTimerThread != null && mTimerThread.getState().equals(Thread.State.TERMINATED)) {
                mTimerThread = null;
                toggleLocate();
            } else if (loginAttempts == 5) {
                // Example: with no timer thread the ticks come about 1, 2, 3 and 4 s after the
                // first send and re-post; the fifth tick runs toggleLocate.
                mTimerThread = null;
                toggleLocate();
            } else {
                uiHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    }

    /**
     * onActivityCreated binds BluetoothService. bluetoothRequested is set before initBluetooth runs,
     * so where that found no adapter, this path skips starting and binding it again. The flag is
     * cleared again once the picker is open, so that MapFragment$8 writes into the picker; onDetach
     * checks the same flag before unbinding.
     */
    final void toggleBluetooth() {
        // The flag is set before anything else, so initBluetooth below neither starts nor binds
        // the service.
        bluetoothRequested = true;
        // No adapter yet means the first initBluetooth found none; it is tried again, and if still
        // none the error shows and nothing is sent.
        if (bluetoothAdapter == null) {
            initBluetooth();
            if (!bluetoothSupported) {
                progressView.finish(R.string.bluetoothDisable, 0L, null, true);
                return;
            }
        }
        // true means the watch's Bluetooth is on, so this tap turns it off with a plain request;
        // false runs the turn-on path below.
        final boolean state = (Boolean) tabButton1.getTag(R.id.map_tab_first);
        // On success the tab's state is flipped and its background refreshed, with the text chosen
        // from the state before the flip.
        final DeviceListAdapter.WatchErrorAnalyzer analyzer = new DeviceListAdapter.WatchErrorAnalyzer() {
            @Override
            public void onSuccessed(WatchBean result) {
                tabButton1.setTag(R.id.map_tab_first, !state);
                updateTabBackground(tabButton1);
                progressView.finish(state ? R.string.disable_ble : R.string.enable_ble, 0L, null, true);
            }

            @Override
            public void onFailed(WatchBean result) {
                progressView.finish(R.string.prompt_failed, 0L, null, true);
            }
        };
        if (state) {
            DeviceListAdapter.request(Api.SHX520BluetoothControl, analyzer, null);
            return;
        }
        // Turning on: MapFragment$37 sends the request, turns the phone's adapter on, opens the
        // device picker and scans. While the picker exists, MapFragment$8 reports into it.
        MapFragment$37 popupActions = new MapFragment$37() {
            @Override
            public boolean isResultOk(String result) {
                // The server's reply string "0" alone counts as success.
                return "0".equals(result);
            }

            @Override
            public void response(ReturnValue ret) {
                // On failure the analyzer reports it and the popup steps in the parent response
                // are skipped.
                if (!ret.isSuccess) {
                    analyzer.onFailed(null);
                    return;
                }
                analyzer.onSuccessed(null);
                super.response(ret);
                // The state receiver is registered only once and only when the picker was created,
                // using the filter from initBluetooth.
                if (bluetoothPopup != null && bluetoothStateReceiver == null) {
                    bluetoothStateReceiver = new MapFragment$8(MapFragment.this);
                    activity.registerReceiver(bluetoothStateReceiver, bluetoothFilter);
                }
                bluetoothRequested = bluetoothPopup == null;
            }
        };
        // The helper needs the fragment to reach the activity, views and picker fields.
        popupActions.fragment = this;
        ApiRequester.getInstance(activity).execute(Api.SHX520BluetoothControl, popupActions, null);
    }

    /**
     * 蓝牙设备选择弹窗: the status line, then a row per paired or found device with its pair,
     * unpair and connect buttons; each button's tag is its device.
     */
    static class BluetoothPopupWindow extends PopupWindow {
        /**
         * Keyed by int, separate from the row lists; the receivers and onActivityResult read
         * devices from it by key.
         */
        final SparseArray<BluetoothDevice> devices = new SparseArray<BluetoothDevice>();
        private final ProgressTextView statusView;
        private final LinearLayout list;
        /**
         * Paired and found devices, each kept once per hardware address through indexOf.
         */
        private final List<BluetoothDevice> bonded = new ArrayList<BluetoothDevice>();
        private final List<BluetoothDevice> found = new ArrayList<BluetoothDevice>();
        /**
         * Addresses of connected devices, read by refresh to add the connected text to a row.
         */
        private final List<String> connected = new ArrayList<String>();
        /**
         * Listeners are read when refresh builds the buttons, so they must be set before the popup
         * shows or a refresh runs.
         */
        private View.OnClickListener sendListener, searchListener, pairListener, unpairListener, connectListener;

        /**
         * Wraps its content in both directions.
         */
        BluetoothPopupWindow(Context context) {
            this(null, context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        BluetoothPopupWindow(MapFragment fragment, Context context, int width, int height) {
            super(context);
            statusView = new ProgressTextView(context);
            list = new LinearLayout(context);
            list.setOrientation(LinearLayout.VERTICAL);
            list.setBackgroundColor(Color.WHITE);
            list.addView(statusView);
            setContentView(list);
            setWidth(width);
            setHeight(height);
            setFocusable(true);
            setOutsideTouchable(true);
            // The popup needs a background so that outside touches and the back key dismiss it.
            setBackgroundDrawable(new BitmapDrawable());
        }

        ProgressTextView getStatusView() {
            return statusView;
        }

        @Override
        public void showAtLocation(View parent, int gravity, int x, int y) {
            // Rows are rebuilt before the popup appears, so they show the current lists.
            refresh();
            super.showAtLocation(parent, gravity, x, y);
        }

        void setOnSendClickListener(View.OnClickListener l) {
            sendListener = l;
        }

        void setOnSearchClickListener(View.OnClickListener l) {
            searchListener = l;
        }

        void setOnPairClickListener(View.OnClickListener l) {
            pairListener = l;
        }

        void setOnUnpairClickListener(View.OnClickListener l) {
            unpairListener = l;
        }

        void setOnConnectClickListener(View.OnClickListener l) {
            connectListener = l;
        }

        boolean containsBonded(BluetoothDevice device) {
            return indexOf(bonded, device) >= 0;
        }

        boolean containsFound(BluetoothDevice device) {
            return indexOf(found, device) >= 0;
        }

        /**
         * A device already listed by address is not added again.
         */
        void addBonded(BluetoothDevice device) {
            if (!containsBonded(device)) {
                bonded.add(device);
            }
        }

        void addFound(BluetoothDevice device) {
            if (!containsFound(device)) {
                found.add(device);
            }
        }

        /** The device's bond state changed: it moves to the paired list or leaves it. */
        void updateDevice(BluetoothDevice device) {
            // A bonded device is added to the paired list if missing, and any other state removes
            // it; the found list is untouched, and the caller must refresh to update the rows.
            int index = indexOf(bonded, device);
            if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                addBonded(device);
            } else if (index >= 0) {
                bonded.remove(index);
            }
        }

        /**
         * Does not refresh, unlike setDisconnected, so the row text changes at the next refresh.
         */
        void setConnected(BluetoothDevice device) {
            connected.add(device.getAddress());
        }

        void setDisconnected(BluetoothDevice device) {
            // List.remove(Object) drops only the first matching address.
            connected.remove(device.getAddress());
            refresh();
        }

        /**
         * Empties the three lists but not the keyed devices array or the views; a refresh is
         * needed to clear the rows.
         */
        void clearDevices() {
            bonded.clear();
            found.clear();
            connected.clear();
        }

        /**
         * Matches by address string, so two BluetoothDevice objects for the same hardware count as
         * one.
         */
        private static int indexOf(List<BluetoothDevice> list, BluetoothDevice device) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getAddress().equals(device.getAddress())) {
                    return i;
                }
            }
            return -1;
        }

        /** Lays the rows out again from the lists. */
        void refresh() {
            Context context = list.getContext();
            // The status view is added back first, so it stays at the top over the search and send
            // tools.
            list.removeAllViews();
            list.addView(statusView);
            LinearLayout tools = new LinearLayout(context);
            addButton(tools, context.getString(R.string.bluetooth_search), null, searchListener);
            addButton(tools, context.getString(R.string.bluetooth_send), null, sendListener);
            list.addView(tools);
            // Paired devices come first, then found ones not paired. Example: paired [A] and found
            // [A, B] give rows A with unpair and B with pair, each with a connect button.
            List<BluetoothDevice> all = new ArrayList<BluetoothDevice>(bonded);
            for (BluetoothDevice device : found) {
                if (!containsBonded(device)) {
                    all.add(device);
                }
            }
            for (BluetoothDevice device : all) {
                LinearLayout row = new LinearLayout(context);
                row.setBaselineAligned(false);
                TextView name = new TextView(context);
                name.setText(device.getName() + " " + device.getAddress()
                        + (connected.contains(device.getAddress()) ? " " + context.getString(R.string.connect_succeed) : ""));
                // Width 0 with weight 1 lets the name take the space left, so the buttons keep
                // their natural widths.
                row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                if (containsBonded(device)) {
                    addButton(row, context.getString(R.string.bluetooth_unpair), device, unpairListener);
                } else {
                    addButton(row, context.getString(R.string.bluetooth_pair), device, pairListener);
                }
                addButton(row, context.getString(R.string.bluetooth_connect), device, connectListener);
                list.addView(row);
            }
        }

        private static void addButton(LinearLayout parent, String text, Object tag, View.OnClickListener listener) {
            Button button = new Button(parent.getContext());
            button.setText(text);
            // The tag carries the row's device, or null for the tool buttons, so one shared
            // listener knows which device was tapped.
            button.setTag(tag);
            button.setOnClickListener(listener);
            parent.addView(button);
        }
    }
}
