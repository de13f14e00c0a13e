/*
 * Gives each server API name an integer id and keeps a reverse map, so callers pass ids around and
 * recover the name later, as SmsLocateAction does with getApi before calling ApiClient. Every
 * constant is set once in the static initializer through generateApiId, which derives the id from
 * the name's hash and records it in store. Because store is filled during class initialization,
 * the first access to a constant or to getApi runs the whole block, and from then on all names can
 * be resolved.
 */
package com.ixtelin.watch.config;

import android.util.SparseArray;

/**
 * Only static members are used; the class holds no instance state.
 */
public class Api {

	/**
	 * These ids are assigned in the static block rather than by initializers, so they are not
	 * compile-time constants and cannot be used as case labels in a switch; compare them with if
	 * statements instead.
	 */
	public static final int Login;
	public static final int GetDeviceDetial;
	public static final int SHX5200SetAlarmclock;
	public static final int SHX520SearchCOW;
	public static final int SHX520UpdateEnterCampusTime;
	public static final int SHX520UpdateLeaveCampusTime;
	public static final int SHX520StartRecord;
	public static final int SaveAndroidToken;
	public static final int GetDeviceList;
	public static final int SHX520Getalarmclock; 
	public static final int SHX520StartStep; 
	public static final int GetSHX009PedometerCur;
	public static final int SHX009Resetdometer;
	public static final int GetSHX009PedometerReport;
	public static final int SHX520FindDevice;
	public static final int SHX520SigleAddressQuery;
	public static final int SHX520SetListenNo;
	public static final int SHX520SetInterval;
	public static final int SHX520GetPhoneconfig;
	public static final int SHX520BluetoothControl;
	public static final int SHX520FireWallSetting;
	public static final int SHX520SetTimeZone;
	public static final int SHX520SetWorkMode;
	public static final int getPopMessage;
	public static final int queryMessage; //信息查询
	public static final int getUnReadMessage; //获取未读信息列表
	public static final int markMessageHasRead; //标记未读信息(单个信息)
	public static final int UpdateDeviceName; //更改用户绑定的设备名称
	public static final int SHX520SetManyPhoneConfig;
	public static final int SaveOrUpdateGeography; //保存或更新围栏
	public static final int SearchDevice_Geography; //搜索设备围栏
	public static final int DeleteGeography; //删除围栏
	public static final int SHX520CowNotiControl;
	public static final int SHX520StartTemperatureTest; //获取温度测试
	public static final int SHX520GetTemperature; //读取温度数据
	public static final int GetSHX520_Config; //获取设备信息
	public static final int Search_SHX520ParentChildInteraction; //查询家长与孩子之间的互动
	public static final int SHX520ParentChildInteraction; //家长与孩子互动
	public static final int SHX520CancelParentChildInteraction; //取消家长与孩子之间的互动
	public static final int SHX520RFIDControl;
	public static final int SHX520Factory; //将设备恢复成出厂设置
	public static final int UpdatePassword; //修改登录密码
	public static final int GetMobileDevicAndLocation; //获取绑定移动端设备以及位置
	public static final int SHX520GetStepCount;//获取用户的步数
	public static final int GetDeviceOnlineState;
	public static final int WeiXin_VailUser;
	public static final int WeiXin_RemoveAllUser;
	public static final int WeiXin_LoginUser;
	public static final int SHX520SendTextMsg; // 发送文字短信
	public static final int SHX520RemotePowerSet; // 设置远程的是否长开或自动关机
	public static final int SHX520SetSleepTime; // 设置睡眠时间段
	public static final int SHX520KeylockSet; // 设置按键是否锁定
	public static final int RegSHX520_0003_SMSMsg; // SHX520短信设备定位
	public static final int SHX520GetPhoneBook; // 获取电话本数据
	public static final int SHX520GetPhoneBook_V2; // 获取电话本数据V2版本
	public static final int SHX520SetPhoneBook; // 设置电话本
	public static final int SHX520SetPhoneBook_V2; // 设置电话本V2版本
	
	/**
	 * Reverse index from id to API name. It is written only during static initialization and read
	 * by getApi.
	 */
	private static final SparseArray<String> store;
	
	static {
		// Must be created before the first generateApiId call, which writes to it; moving this
		// line below any assignment would throw a NullPointerException during class
		// initialization.
		store = new SparseArray<String>();
		// Each id depends only on its name string, so the same name gives the same id on every
		// run, and reordering these lines changes no value.
		Login = generateApiId("Login");
		GetDeviceDetial = generateApiId("GetDeviceDetial");
		SHX5200SetAlarmclock = generateApiId("SHX5200SetAlarmclock");
		SHX520SearchCOW = generateApiId("SHX520SearchCOW");
		SHX520UpdateEnterCampusTime = generateApiId("SHX520UpdateEnterCampusTime");
		SHX520UpdateLeaveCampusTime = generateApiId("SHX520UpdateLeaveCampusTime");
		SHX520StartRecord = generateApiId("SHX520StartRecord");
		SaveAndroidToken = generateApiId("SaveAndroidToken");
		GetDeviceList = generateApiId("GetDeviceList");
		SHX520Getalarmclock = generateApiId("SHX520Getalarmclock");
		SHX520StartStep = generateApiId("SHX520StartStep");
		GetSHX009PedometerCur = generateApiId("GetSHX009PedometerCur");
		SHX009Resetdometer = generateApiId("SHX009Resetdometer");
		GetSHX009PedometerReport = generateApiId("GetSHX009PedometerReport");
		SHX520FindDevice = generateApiId("SHX520FindDevice");
		SHX520SigleAddressQuery = generateApiId("SHX520SigleAddressQuery");
		SHX520SetListenNo = generateApiId("SHX520SetListenNo");
		SHX520SetInterval = generateApiId("SHX520SetInterval");
		SHX520GetPhoneconfig = generateApiId("SHX520GetPhoneconfig");
		SHX520BluetoothControl = generateApiId("SHX520BluetoothControl");
		SHX520FireWallSetting = generateApiId("SHX520FireWallSetting");
		SHX520SetTimeZone = generateApiId("SHX520SetTimeZone");
		SHX520SetWorkMode = generateApiId("SHX520SetWorkMode");
		getPopMessage = generateApiId("getPopMessage");
		queryMessage = generateApiId("queryMessage");
		getUnReadMessage = generateApiId("getUnReadMessage");
		markMessageHasRead = generateApiId("markMessageHasRead");
		UpdateDeviceName = generateApiId("UpdateDeviceName");
		SHX520SetManyPhoneConfig = generateApiId("SHX520SetManyPhoneConfig");
		SaveOrUpdateGeography = generateApiId("SaveOrUpdateGeography");
		SearchDevice_Geography = generateApiId("SearchDevice_Geography");
		DeleteGeography = generateApiId("DeleteGeography");
		SHX520CowNotiControl = generateApiId("SHX520CowNotiControl");
		SHX520StartTemperatureTest = generateApiId("SHX520StartTemperatureTest");
		SHX520GetTemperature = generateApiId("SHX520GetTemperature");
		GetSHX520_Config = generateApiId("GetSHX520_Config");
		Search_SHX520ParentChildInteraction = generateApiId("Search_SHX520ParentChildInteraction");
		SHX520ParentChildInteraction = generateApiId("SHX520ParentChildInteraction");
		SHX520CancelParentChildInteraction = generateApiId("SHX520CancelParentChildInteraction");
		SHX520RFIDControl = generateApiId("SHX520RFIDControl");
		SHX520Factory = generateApiId("SHX520Factory");
		UpdatePassword = generateApiId("UpdatePassword");
		GetMobileDevicAndLocation = generateApiId("GetMobileDevicAndLocation");
		SHX520GetStepCount = generateApiId("SHX520GetStepCount");
		GetDeviceOnlineState = generateApiId("GetDeviceOnlineState");
		WeiXin_VailUser = generateApiId("WeiXin_VailUser");
		WeiXin_RemoveAllUser = generateApiId("WeiXin_RemoveAllUser");
		WeiXin_LoginUser = generateApiId("WeiXin_LoginUser");
		SHX520SendTextMsg = generateApiId("SHX520SendTextMsg"); // 发送文字短信
		SHX520RemotePowerSet = generateApiId("SHX520RemotePowerSet"); // 设置远程的是否长开或自动关机
		SHX520SetSleepTime = generateApiId("SHX520SetSleepTime"); // 设置睡眠时间段
		SHX520KeylockSet = generateApiId("SHX520KeylockSet"); // 设置按键是否锁定
		// This is the id the SMS receiver passes to ApiRequester for an SMS location upload.
		RegSHX520_0003_SMSMsg = generateApiId("RegSHX520_0003_SMSMsg"); // SHX520短信设备定位
		SHX520GetPhoneBook = generateApiId("SHX520GetPhoneBook"); // 获取电话本数据
		SHX520GetPhoneBook_V2 = generateApiId("SHX520GetPhoneBook_V2"); // 获取电话本数据V2版本
		SHX520SetPhoneBook = generateApiId("SHX520SetPhoneBook"); // 设置电话本
		SHX520SetPhoneBook_V2 = generateApiId("SHX520SetPhoneBook_V2"); // 设置电话本V2版本
	}
	
	/**
	 * Derives an id from String.hashCode plus 10000 and registers the name under it. For example,
	 * a name whose hash is 42 gets id 10042, and getApi(10042) then returns that name.
	 */
	private static int generateApiId(String apiName) {
		// The addition is plain int arithmetic, so a hash within 10000 of Integer.MAX_VALUE wraps
		// to a negative id; SparseArray accepts negative keys, so the lookup still works.
		int apiID = apiName.hashCode() + 10000;
		store.put(apiID, apiName);
		
		return apiID;
	}
	
	/**
	 * Returns the registered name, or null for an id that generateApiId never produced, since
	 * SparseArray.get gives null for a missing key.
	 */
	public static String getApi(int id){
		return store.get(id);
	}
}
