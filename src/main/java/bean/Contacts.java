package bean;

//UserInfoBean ：用户个人信息bean，用于全局数据传递
//Contacts ：订单号；各个界面跳转码；微信app_id;推送id
public class Contacts {
    //全局用户信息
    public final static String USER_INFO_KEY = "USER_INFO_KEY"; //存储用户信息值的key
    /**
     * Null until some code assigns it, so every reader must check for null before use. It is a
     * shared mutable static that any thread or screen can overwrite.
     */
    public static UserInfoBean USER_INFO = null; //获取用户信息值
    public final static String TOKEN_KEY = "TOKEN_KEY"; //存储用户Token值的key
    public final static String GUANGBO_KEY = "GUANGBO_KEY"; //存储用户广播的key

    //订单号信息数据传递
    public static int PAY_TYPE; //支付类型
    /**
     * Declaration order differs from the values: home 0, activity 1, message 2, my 3. Code that
     * branches on these codes relies on the numbers, not on this order.
     */
    public static final int TYPE_HOME_PAGE = 0; //首页
    public static final int TYPE_MESSAGE = 2;   //消息
    public static final int TYPE_ACTIVITY = 1;  //活动
    public static final int TYPE_MY = 3;//我的
    /**
     * Starts empty rather than null, so callers can concatenate or compare it without a null
     * check.
     */
    public static String ORDER_NO = "";//订单号
    public static final String URL = "https://ss1.bdstatic.com/70cFuXSh_Q1YnxGkpoWK1HF6hhy/it/u=1060910542,4083851573&fm=26&gp=0.jpg";

    public static String USER_PHONE = "";//用户手机号
    public static String WX_CAHT_APP_ID = "YOUR_WECHAT_APP_ID";//微信APP_ID
    public static String LOGIN_TOKEN = "";//用户登陆token
    public static String JPUSHID = "";//推送id
}
