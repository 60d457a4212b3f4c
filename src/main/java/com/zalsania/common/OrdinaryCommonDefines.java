/*
 * Collects shared constants: String keys that pair an Intent or Bundle extra between the screen
 * that puts it and the screen that reads it, two int codes telling the add-clothing screen whether
 * it was reached from the local gallery (1) or the camera (2), two int message codes, 110 and 111,
 * for an item-list request and its result, and an app identifier string. A receiver finds an extra
 * only by an equal key string, so both sides must use the same constant.
 */
package com.zalsania.common;

/**
 * Every String key value here is distinct, so any of them can share one Bundle without one extra
 * overwriting another; a new key has to keep that.
 */
public class OrdinaryCommonDefines {
	/**
	 * 传递数据[用于Intent或Bundle传递][类型(Integer)]
	 * (在我的衣橱修改衣物信息界面,传递从哪个界面[照相或是本地图库]进入的信息,用于判断是否保存到本地)
	 * 是来自本地选择进入的
	 */
	public static final int ADDCLOTHING_BENDI = 1;
	/** * 传递数据[用于Intent或Bundle传递][类型(Integer)]
	 * (在我的衣橱修改衣物信息界面,传递从哪个界面[照相或是本地图库]进入的信息,用于判断是否保存到本地)
	 * 是来自相机拍照进入的
	 */
	public static final int ADDCLOTHING_PAIZHAO = 2;
	
	/** * 传递数据[用于Intent或Bundle传递][类型(String)]
	 *(在日历查看界面跳转到日历选择界面, 传递被选中item的日,只传递 "日" 值,月和年都是在calendarFrom中获得,直接从calendar类中获得.传递过去只是设置 "选中" 默认标记 用的	 */
	public static final String PRESSED_ID = "pressed_id";
	/** * 传递数据[用于Intent或Bundle传递][类型(String)]
	 * (在我的衣橱界面打开修改衣橱界面, 传递被选中的衣橱Id,)*/
	public static final String MYWARDROBE_REDACT_WARDROBEID = "wardrobe_id";
	/** * 传递数据[用于Intent或Bundle传递][类型(parcelable)]
	 * (在我的衣橱界面打开衣物新建界面, 传递过去新建的衣服相关信息,用于创建新的衣服)*/
	public static final String MYWARDROBE_ADDCLOTHING_MODEL = "add_clothing_model";
	/** * 传递数据[用于Intent或Bundle传递][类型(int)]
	 * (在我的衣橱界面打开衣物新建界面,GridViewItem的点中时间传递过去的信息,代表当前衣服所被创建到哪个橱窗 )*/
	public static final String MYWARDROBE_ADDCLOTHING_CURRENT_WARDROBEID = "current_wardrobeId";
	/** * 传递数据[用于Intent或Bundle传递][类型(int)]
	 * (在我的衣橱界面传递衣物ID,到衣服细节界面,打开衣物细节界面)*/
	public static final String MYWARDROBE_COSTUME_DETAILS = "costume_id";
	/** * 传递数据[用于Intent或Bundle传递][类型(ArrayList)]
	 * (在我的衣橱界面传递衣服分类,到衣服细节界面,打开衣物细节界面)*/
	public static final String MYWARDROBE_COSTUME_DETAILS_CLOTHESSORTS = "clothes_sorts";
	/** * 传递数据[用于Intent或Bundle传递][类型(String)]
	 * (在我的衣橱界面长按GridView的Item时,传递过去要设置的衣物图片路径信息)
	 * (在从衣物细节界面[MyWardrobeClothesDetails]进入写这一刻[WriteTheme]时, 将路径添加到这里面一起传递过去)*/
	public static final String MYWARDROBE_CLOTHES_DETAILS_IMGURL = "image_url";
	
	/** * 传递数据[用于Intent或Bundle传递]
	 * (在搭配日历界面的GridView的Item中,传递搭配日历的地址)
	 * 存放的图片路径List[现在只有本地路径] */
	public static final String GLOTHING_CALENADR_SELECT_IMAGE_PATH = "image_path";
	/** * 传递数据[用于Intent或Bundle传递][类型(Integer)]
	 * (在搭配日历列表界面的GridView的Item中,传递搭配日历的Index给放大搭配界面)
	 * 传递搭配日历列表中Item的index, 用于点击搭配日历的Item时, 初始化ViewPager滑块, 通过ViewPagerAdapter来加载ImageView图片 */
	public static final String GLOTHING_CALENADR_SELECT_INDEX = "select_index";
	
	/**
	 * Extra key for the day of a date; the month and year travel under the separate keys
	 * date_month and date_year declared below, so a receiver needing the whole date reads all
	 * three.
	 */
	public static final String CLOTHING_CALEN_DATE_COLLOCATION_DATE_DAY = "date_day";
	/**
	 * 从搭配日历传递月份到搭配日历列表, 显示顶部时间
	 */
	public static final String CLOTHING_CALEN_DATE_COLLOCATION_DATE_MONTH = "date_month";
	
	/** * 用新建的主题名称传递到主题图片选择界面,要添加的图片时使用
	 * 用于日历添加日历图片[主题图片]&从日历列表进入图片显示界面的传递*/
	public static final String MYCOLLOCATION_WRITE_THEME_IMGURLS = "image_urls";
	/** * 传递数据[用于Intent或Bundle传递][类型(Integer)]
	 * (在搭配日历的浏览搭配集合时, 根据点击的ListItem的日期的index来查看浏览)
	 * (在热点讨论进入的搭配详细界面传递过来的搭配集合Id, 用于区分用户要查看的是哪个搭配集合*/
	public static final String MYCOLLOCATION_BROWSE_COLLOCATION_DETAILS = "clothes_details";
	/** * 传递数据[用于Intent或Bundle传递][类型(String)]
	 * (在搭配日历的浏览搭配集合时, 根据点击的ListItem的日期的年来查看浏览)*/
	public static final String CLOTHING_CALEN_DATE_COLLOCATION_DATE_YEAR = "date_year";
	/** * 传递数据[用于Intent或Bundle传递][类型(String)]
	 * (在热点讨论ListView点击Item进入详情界面,传递详情界面的内容Url)*/
	public static final String EXTERNAL_URL = "external_url";
	
	/**
	 * 品牌动态-点击品牌图片进入品牌详细界面传递品牌Id[服务端ID]
	 */
	public static final String BRAND_COLLECT = "brand_collect";
	/** * 通过Http Get访问服务区,物品列表,[110]
	 *  收到的消息是物品列表*/
	public static final int GET_ITEM_LIST_SUCCESS = 0x6e;
	/**
	 * 向物品中心获取物品标识ID,传递给[AmoyClothingLeft]用于区分物品左边Item
	 * 在服务端数据库中属于粗略归类类型的描述标识ID
	 */
	public static final String AMOY_CLOTHING_CATE_ID = "cate_id";
	/**
	 * [111]请求的是Item列表
	 */
	public static final int GET_ITEM_LIST = 0x6f;
	/**
	 * 购物推荐- 发送物品最小描述类ID, 用于打开指定商品中心界面
	 */
	public static final String AMOY_CLOTHING_ITEM_LIST = "item_list";
	/**
	 * 购物推荐- 发送被点击物品的ID, 用于进入详细内容界面
	 */
	public static final String AMOY_CLOTHING_ITEM_DETAIL = "item_detail";
	/**
	 * 请求携带唯一标识符
	 */
	public static final String APPID = "YOUR_APP_ID";

}
