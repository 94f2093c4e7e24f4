/*
 * Builds every web API and static page URL once, at class load, from AppConfig's domains, so
 * callers read ready-made strings such as WebApiData.Login. Most endpoints go through getUrl on
 * Domain. Only GetVoteDiscussion and GetVoteResult use getAzureUrl on Domain_Azure. The two static
 * pages use getWebUrl, which omits the api segment. Managers in Model.Core POST JSON bodies to
 * these URLs.
 */
package com.mimetor.wisemanservice.Common;

public class WebApiData {
	////路徑
	//API
	private static final String StaticHtml = "statichtml";

	/**
	 * Controller segment names. They are compile-time constants, so their place relative to the
	 * URL fields below does not affect static initialization.
	 */
	private static final String Account = "API001Account";
	private static final String OData = "API002OData";
	private static final String Players = "API003Players";

	private static final String News = "API004News";
	private static final String Cooperator = "API005Cooperator";
	private static final String PushToken = "API006PushToken";
	private static final String Verify = "API007Verify";
	/**
	 * Public page URLs, unlike the private segment names they are built from.
	 */
	public static final String PrivacyAnnouncement = getWebUrl(StaticHtml, "PrivacyAnnouncement.html");//隱私說明
	public static final String About = getWebUrl(StaticHtml, "About.html");

	//-------------------------- API001Account --------------------------
    public static final String RegisterAccount = getUrl(Account, "RegisterAccount");//Api註冊帳號
    public static final String Login = getUrl(Account, "Login");//登入
    public static final String UpdatePhoneNumber = getUrl(Account, "UpdatePhoneNumber");//更新電話號碼
    public static final String SendVerifySMS = getUrl(Account, "SendVerifySMS");//發送驗證簡訊
    public static final String SendVerifyEmail = getUrl(Account, "SendVerifyEmail");//發送認證Email
    public static final String CheckEmailValidation = getUrl(Account, "CheckEmailValidation");//判斷認證Email是否有效
    public static final String CheckSMSValidation = getUrl(Account, "CheckSMSValidation");//判斷認證簡訊是否有效
    public static final String UpdateMemberInformation = getUrl(Account, "UpdateMemberInformation");//更新會員資訊
    public static final String GetMemberInformation = getUrl(Account, "GetMemberInformation");//取得會員資訊
    public static final String GetAccountStatus = getUrl(Account, "GetAccountStatus"); //取得會員狀態
    public static final String GetVoteToken = getUrl(Account, "GetVoteToken"); //取得投票所需 Token

	//-------------------------- API002OData --------------------------
    public static final String GetLocations = getUrl(OData, "GetLocations");//取得區域

	//-------------------------- API003Players --------------------------
    public static final String GetVoteDiscussion = getAzureUrl(Players, "GetVoteDiscussion");//進入時的投票資料（MGM＆ATM）
    /**
     * Like GetVoteDiscussion above, resolved against Domain_Azure rather than Domain.
     */
    public static final String GetVoteResult = getAzureUrl(Players, "GetVoteResult");//取得每隊的人數百分比資料

	//-------------------------- API004News --------------------------
	public static final String GetAdvertisement = getUrl(News, "GetAdvertisement");//取得廣告資料
    public static final String GetCoverImage = getUrl(News, "GetCoverImage");//封面圖片網址

	//-------------------------- API005Cooperator --------------------------
    public static final String GetCooperator = getUrl(Cooperator, "GetCooperator");//取得合作廠商資料

    //-------------------------- API006PushToken --------------------------
    public static final String UpdatePushTokenEnable = getUrl(PushToken, "UpdatePushTokenEnable");//不再提小訊息定期更新

    //-------------------------- API007Verify --------------------------
    public static final String ConfirmSMS= getUrl(Verify, "ConfirmSMS");


	////路徑的組成
	public static String getUrl(String typeStr, String action){
		// Example: getUrl("API001Account", "Login") returns Domain + "/api/API001Account/Login".
		// Neither argument is checked, and Java string concatenation turns a null into the text
		// "null".
		return  AppConfig.Domain + "/api/" + typeStr + "/" + action;
	}
	public static String getAzureUrl(String typeStr, String action){
		// Same layout as getUrl, but on Domain_Azure.
		return  AppConfig.Domain_Azure + "/api/" + typeStr + "/" + action;
	}
	public static String getWebUrl(String typeStr, String action){
		// No "/api/" segment: getWebUrl("statichtml", "About.html") gives Domain +
		// "/statichtml/About.html".
		return  AppConfig.Domain + "/" + typeStr + "/" + action;
	}
}
