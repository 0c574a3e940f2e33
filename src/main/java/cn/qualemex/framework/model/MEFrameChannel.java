/*
 * Maps each distribution channel constant to a numeric code, a short name string and a six-slot
 * array of fully qualified class names kept in the nested ChannelInterface class. getChannel turns
 * a string into a constant by matching the Java constant identifier, and falls back to UnKNOWN on
 * any failure. Callers then read code, name or interfaces straight from the public fields. Each
 * constant holds the one static array assigned to it, so every reader of that constant sees the
 * same array instance.
 */
package cn.qualemex.framework.model;

// 渠道ID
public enum MEFrameChannel {
	/**
	 * Fallback that getChannel returns for any string that does not match a constant identifier.
	 * Its code is -1 and its class-name array has length zero, so reading any slot index from it
	 * throws ArrayIndexOutOfBoundsException.
	 */
	UnKNOWN(-1, "Unknown", ChannelInterface.UNKNOWN_INTERFACE),
	
	//联想
	LENOVO(50, "lenovo", ChannelInterface.LENOVO_INTERFACE),
	
	//oppo
	OPPO(51, "oppo", ChannelInterface.OPPO_INTERFACE),
	
	//facebook
	FACEBOOK(52, "facebook", ChannelInterface.FACEBOOK_INTERFACE),
	
	//小米
	XIAOMI(53, "xm", ChannelInterface.XIAOMI_INTERFACE),
	
	//UC
	UC(54, "uc", ChannelInterface.UC_INTERFACE),
	
	//安智
	ANZHI(57, "anzhi", ChannelInterface.ANZHI_INTERFACE),
	
	//360
	QIHOO(58, "wan", ChannelInterface.QIHOO_INTERFACE),
	
	//qq
	QQ_MSDK(59, "tencent", ChannelInterface.QQ_INTERFACE),
	
	//豌豆荚
	WANDOUJIA(60, "wdj", ChannelInterface.WANDOUJIA_INTERFACE),

	//百度
	BAIDU(61, "baidu", ChannelInterface.BAIDU_INTERFACE),
	
	//cmcc
	CMCC(66, "cmcc", ChannelInterface.CMCC_INTERFACE),
	
	/**
	 * ATME is declared between codes 66 and 65, so declaration order does not follow the code
	 * numbers. Declaration order is what fixes ordinal() and the order of values(), and getChannel
	 * never uses the code.
	 */
	ATME(99, "atme", ChannelInterface.ATME_INTERFACE),
	
	//魅族
	MEIZU(65, "meizu", ChannelInterface.MEIZU_INTERFACE),
	
	//华为
	HUAWEI(69, "huawei", ChannelInterface.HUAWEI_INTERFACE),
	
	//步步高
	BUBUGAO(72, "bubugao", ChannelInterface.BUBUGAO_INTERFACE),
	
	//优酷
	YOUKU(74, "youku", ChannelInterface.YOUKU_INTERFACE),
	
	//pps
	PPS(75, "pps", ChannelInterface.PPS_INTERFACE),
	
	//当乐
	DANGLE(76, "dangle", ChannelInterface.DANGLE_INTERFACE),
	
	//今日头条
	TOUTIAO(76, "toutiao", ChannelInterface.TOUTIAO_INTERFACE),
	
	//应用汇
	YINGYONGHUI(77, "yingyonghui", ChannelInterface.YINGYONGHUI),
	
	//拇指玩
	MUZHIWAN(78, "muzhiwan", ChannelInterface.MUZHIWAN),
	
	//金立
	JINLI(79, "jinli", ChannelInterface.JINLI),
	
	//琵琶网
	PIPAWANG(80, "pipawang", ChannelInterface.PIPIWANG),
	
	//搜狗
	SOUGOU(81, "sougou", ChannelInterface.SOUGOU),

	//易玩
	EWAN(82, "yiwan", ChannelInterface.EWAN),
	
	YOUJIU(83, "youjiu", ChannelInterface.YOUJIU),
	
	//海马
	HAIMA(84, "haimaandrod", ChannelInterface.HAIMA),
	/**
	 * The name string "letv" differs from the identifier LESHI. getChannel matches identifiers
	 * only, so getChannel("LESHI") yields this constant while getChannel("letv") yields UnKNOWN.
	 */
	LESHI(85, "letv", ChannelInterface.LESHI),
	
	//偶玩
	OUWAN(86, "ouwan", ChannelInterface.OUWAN),
	
	//4399
	M4399(87, "4399", ChannelInterface.M4399),
	
	//HTC
	HTC(88, "htc", ChannelInterface.HTC),
	
	//酷狗
	KUGOU(89, "kugou", ChannelInterface.KUGOU),
	
	//酷我
	KUWO(90, "kuwo", ChannelInterface.KUWO),
	
	//手盟
	SHOUMENG(91, "shoumeng", ChannelInterface.SHOUMENG),
	
	//木蚂蚁
	MUMAYI(92, "mumayi", ChannelInterface.MUMAYI),
	
	//口袋
	KOUDAI(93, "koudai", ChannelInterface.KOUDAI),
	
	//本手机
	BENSHOUJI(94, "benshouji", ChannelInterface.BENSHOUJI),
	
	//爱拍
	AIPAI(95, "zuihuiwan", ChannelInterface.AIPAI),
	
	//有龙
	YOULONG(96, "youlong", ChannelInterface.YOULONG),
	
	//暴风
	BAOFENG(97, "baofeng", ChannelInterface.BAOFENG),
	
	//酷派
	COOLPAD(98, "kupai", ChannelInterface.COOLPAD),
	
	PAOJIAO(99, "paojiao", ChannelInterface.PAOJIAO),
	
	//PPTV
	PPTV(100, "pptv", ChannelInterface.PPTV),
	
	//靠谱
	KAOPU(101, "kaopu", ChannelInterface.KAOPU),
	
	//内涵段子
	DUANZI(102, "neihanduanzi", ChannelInterface.DUANZI),
	
	//果盘
	GUOPAN(103, "guopan", ChannelInterface.GUOPAN),
	
	//朋友玩
	PENGYOUWAN(104, "pengyouwan", ChannelInterface.PENGYOUWAN),
	
	//猎宝
	LIEBAO(105, "liebao", ChannelInterface.LIEBAO),
	
	YUMI(106, "yumi", ChannelInterface.YUMI),
	
	TANGTENG(107, "tangteng", ChannelInterface.TANGTENG),
	
	//游戏群
	YOUXIQUN(108, "youxiqun", ChannelInterface.YOUXIQUN),
	
	//新浪
	SINA(109, "sina", ChannelInterface.SINA),
	
	/**
	 * getChannel("QXZ") returns this constant, but passing its name string "qixiazi" returns
	 * UnKNOWN.
	 */
	QXZ(110, "qixiazi", ChannelInterface.QXZ),
	
	//爱游戏
	AIYOUXI(111, "aiyouxi", ChannelInterface.AIYOUXI),
	
	//啪啪
	PAPA(112, "papayouxiting", ChannelInterface.PAPA),
	
	//安锋
	ANFENG(113, "anfengyouxi", ChannelInterface.ANFENG),
	
	//顺网
	SHUNWANG(114, "shunwang", ChannelInterface.SHUNWANG),
	
	//itools
	ITOOLS(115, "itoolsandroid", ChannelInterface.ITOOLS);

	/**
	 * Numeric channel code. The field is public and not final, so assigning it changes the value
	 * for this single shared constant everywhere in the process.
	 */
	public int code;
	/**
	 * Short channel string, separate from the constant identifier that getChannel matches; for
	 * example, XIAOMI carries "xm".
	 */
	public String name;
	/**
	 * Holds the ChannelInterface array itself, so writing an element through this field changes
	 * what every reader of the constant sees. Across the arrays, each position holds the same kind
	 * of class: activity stub, user manager, charger, exiter, analytics, then extra class. An
	 * empty string marks a slot with no class.
	 */
	public String[] interfaces;
	/**
	 * Runs once per constant during enum initialization. The first argument reads a
	 * ChannelInterface field, which triggers that nested class's static initialization, so every
	 * array is already built when it is passed in.
	 */
	MEFrameChannel(int code, String name, String[] interfaces) {
		this.code = code;
		this.name = name;
		this.interfaces = interfaces;
	}

	/**
	 * Resolves with Enum.valueOf, which compares against the exact, case-sensitive constant
	 * identifier. "XIAOMI" gives XIAOMI, while "xiaomi", "xm" or "53" all give UnKNOWN. The result
	 * is never null.
	 */
	public static MEFrameChannel getChannel(String name) {
		MEFrameChannel channel;
		try {
			channel = MEFrameChannel.valueOf(name);
		} catch (Exception e) {
			// valueOf throws NullPointerException for a null name and IllegalArgumentException for
			// an unknown one. Catching Exception folds both into UnKNOWN, so callers cannot tell a
			// null input from a misspelled one.
			channel = MEFrameChannel.UnKNOWN;
		}
		return channel;
	}
	
	/**
	 * Holds the class-name arrays as private constants, reachable from outside only through each
	 * constant's interfaces field. Every non-empty array has exactly six entries, so slot indexes
	 * 0 to 5 are valid for all channels except those given a zero-length array.
	 */
	public static class ChannelInterface {
		
		/**
		 * Zero-length, unlike the six-entry arrays below. Code that indexes a slot must check the
		 * length first for UnKNOWN and FACEBOOK.
		 */
		private static final String[] UNKNOWN_INTERFACE = new String[] {};
		
		/**
		 * The only array whose filled entries sit in the cn.qualemex.framework.impl package; all the
		 * others point into com.atme.game.
		 */
		private static final String[] ATME_INTERFACE = new String[] {
			"cn.qualemex.framework.impl.MEActivityStubImpl",
			"cn.qualemex.framework.impl.MEUserManagerImpl",
			"cn.qualemex.framework.impl.MEChargerImpl" ,
			"",
			"",
			""};
		
		/**
		 * Also zero-length, so FACEBOOK carries a code and a name but no class for any slot.
		 */
		private static final String[] FACEBOOK_INTERFACE = new String[] {};
		
		/**
		 * Typical layout: the first four slots are filled and the last two are empty strings.
		 * Arrays with only three classes, such as XIAOMI_INTERFACE below, leave slot 3 empty as
		 * well.
		 */
		private static final String[] LENOVO_INTERFACE = new String[] {
			"com.atme.game.LXActivityStubImpl" ,
			"com.atme.game.LXUserManagerImpl" ,
			"com.atme.game.LXCharger" ,
			"com.atme.game.LXExiter",
			"",
			""};
		
		private static final String[] OPPO_INTERFACE = new String[]{
			"com.atme.game.OPPOActivityStubImpl" ,
			"com.atme.game.OPPOUserManagerImpl" ,
			"com.atme.game.OPPOCharger" ,
			"com.atme.game.OPPOExiter",
			"",
			""};
		
		private static final String[] UC_INTERFACE = new String[]{
			"com.atme.game.UCActivityStubImpl" ,
			"com.atme.game.UCUserManagerImpl" ,
			"com.atme.game.UCCharger" ,
			"com.atme.game.UCExiter",
			"",
			""};
		
		private static final String[] XIAOMI_INTERFACE = new String[]{
			"com.atme.game.XMActivityStubImpl" ,
			"com.atme.game.XMUserManagerImpl" ,
			"com.atme.game.XMCharger" ,
			"",
			"",
			""};
		
		private static final String[] BAIDU_INTERFACE = new String[]{
			"com.atme.game.BDActivityStubImpl" ,
			"com.atme.game.BDUserManagerImpl" ,
			"com.atme.game.BDCharger" ,
			"",
			"",
			""};
		
		private static final String[] WANDOUJIA_INTERFACE = new String[]{
			"com.atme.game.WDJActivityStubImpl" ,
			"com.atme.game.WDJUserManagerImpl" ,
			"com.atme.game.WDJCharger" ,
			"",
			"",
			""};
		
		private static final String[] QIHOO_INTERFACE = new String[]{
			"com.atme.game.QHActivityStubImpl" ,
			"com.atme.game.QHUserManagerImpl" ,
			"com.atme.game.QHCharger" ,
			"com.atme.game.QHExiter",
			"",
			""};
		
		private static final String[] CMCC_INTERFACE = new String[]{
			"com.atme.game.CMCCActivityStubImpl" ,
			"com.atme.game.CMCCUserManagerImpl" ,
			"com.atme.game.CMCCCharger" ,
			"",
			"",
			""};
		
		private static final String[] MEIZU_INTERFACE = new String[]{
			"com.atme.game.MeizuActivityStubImpl" ,
			"com.atme.game.MeizuUserManagerImpl" ,
			"com.atme.game.MeizuCharger" ,
			"",
			"",
			""};
		
		private static final String[] QQ_INTERFACE = new String[]{
			"com.atme.game.QQActivityStubImpl" ,
			"com.atme.game.QQUserManagerImpl" ,
			"com.atme.game.QQCharger" ,
			"",
			"",
			""};
		
		private static final String[] HUAWEI_INTERFACE = new String[]{
			"com.atme.game.HuaweiActivityStubImpl" ,
			"com.atme.game.HuaweiUserManagerImpl" ,
			"com.atme.game.HuaweiCharger" ,
			"",
			"",
			""};
		
		private static final String[] ANZHI_INTERFACE = new String[]{
			"com.atme.game.AnzhiActivityStubImpl" ,
			"com.atme.game.AnzhiUserManagerImpl" ,
			"com.atme.game.AnzhiCharger" ,
			"com.atme.game.AnzhiExiter",
			"",
			""};
		
		private static final String[] BUBUGAO_INTERFACE = new String[]{
			"com.atme.game.VIVOActivityStubImpl" ,
			"com.atme.game.VIVOUserManagerImpl" ,
			"com.atme.game.VIVOCharger" ,
			"com.atme.game.VIVOExiter",
			"",
			""};
		
		/**
		 * Fills slot 4 with an analytics class; this is one of only two arrays that use that slot,
		 * and AIPAI below is the other.
		 */
		private static final String[] PPS_INTERFACE = new String[]{
			"com.atme.game.PPSActivityStubImpl",
			"com.atme.game.PPSUserManagerImpl" ,
			"com.atme.game.PPSCharger" ,
			"com.atme.game.PPSExiter",
			"com.atme.game.PPSAnalytics",
			""};
		
		private static final String[] YOUKU_INTERFACE = new String[]{
			"com.atme.game.YoukuActivityStubImpl",
			"com.atme.game.YoukuUserManagerImpl" ,
			"com.atme.game.YoukuCharger" ,
			"com.atme.game.YoukuExiter",
			"",
			""};
		
		private static final String[] DANGLE_INTERFACE = new String[]{
		    "com.atme.game.DLActivityStubImpl",
		    "com.atme.game.DLUserManagerImpl" ,
			"com.atme.game.DLCharger" ,
			"com.atme.game.DLExiter",
			"",
			""};
		
		private static final String[] TOUTIAO_INTERFACE = new String[]{
			"com.atme.game.TTActivityStubImpl",
			"com.atme.game.TTUserManagerImpl" ,
			"com.atme.game.TTCharger" ,
			"",
			"",
			""};
		
		/**
		 * From here on the array names drop the _INTERFACE suffix, and the enum constants pass
		 * them by these bare names, as YINGYONGHUI does.
		 */
		private static final String[] YINGYONGHUI = new String[]{
			"com.atme.game.YYHActivityStubImpl",
			"com.atme.game.YYHUserManagerImpl" ,
			"com.atme.game.YYHCharger" ,
			"",
			"",
			""};
		
		private static final String[] MUZHIWAN = new String[]{
			"com.atme.game.MZWActivityStubImpl",
			"com.atme.game.MZWUserManagerImpl" ,
			"com.atme.game.MZWCharger" ,
			"",
			"",
			""};
		
		private static final String[] JINLI = new String[]{
			"com.atme.game.JinliActivityStubImpl",
			"com.atme.game.JinliUserManagerImpl" ,
			"com.atme.game.JinliCharger" ,
			"",
			"",
			""};
		
		/**
		 * The array is named PIPIWANG, while the constant that uses it is PIPAWANG. Renaming
		 * either one means updating the constructor argument on the enum side.
		 */
		private static final String[] PIPIWANG = new String[]{
			"com.atme.game.PIPAActivityStubImpl",
			"com.atme.game.PIPAUserManagerImpl" ,
			"com.atme.game.PIPACharger" ,
			"com.atme.game.PIPAExiter",
			"",
			""};
		
		private static final String[] SOUGOU = new String[]{
			"com.atme.game.SougouActivityStubImpl",
			"com.atme.game.SougouUserManagerImpl" ,
			"com.atme.game.SougouCharger" ,
			"com.atme.game.SougouExiter",
			"",
			""};
		
		private static final String[] EWAN = new String[]{
			"com.atme.game.EWANActivityStubImpl",
			"com.atme.game.EWANUserManagerImpl" ,
			"com.atme.game.EWANCharger" ,
			"com.atme.game.EWANExiter",
			"",
			""};
		
		private static final String[] YOUJIU = new String[]{
			"com.atme.game.YoujiuActivityStubImpl",
			"com.atme.game.YoujiuUserManagerImpl" ,
			"com.atme.game.YoujiuCharger" ,
			"com.atme.game.YoujiuExiter",
			"",
			""};

		private static final String[] HAIMA = new String[]{
			"com.atme.game.HaimaActicityStubImpl",
			"com.atme.game.HaimaUserManagerImpl" ,
			"com.atme.game.HaimaCharger" ,
			"",
			"",
			""};
		
		private static final String[] LESHI = new String[]{
			"com.atme.game.LeshiActivityStubImpl",
			"com.atme.game.LeshiUserManagerImpl" ,
			"com.atme.game.LeshiCharger" ,
			"com.atme.game.LeshiExiter",
			"",
			""};
		
		private static final String[] OUWAN = new String[]{
			"com.atme.game.OWanActivityStubImpl",
			"com.atme.game.OWanUserManagerImpl" ,
			"com.atme.game.OWanCharger" ,
			"",
			"",
			""};
		
		private static final String[] M4399 = new String[]{
			"com.atme.game.M4399ActivityStubImpl",
			"com.atme.game.M4399UserManagerImpl" ,
			"com.atme.game.M4399Charger" ,
			"com.atme.game.M4399Exiter",
			"",
			""};
		
		private static final String[] HTC = new String[]{
			"com.atme.game.HTCActivityStubImpl",
			"com.atme.game.HTCUserManagerImpl" ,
			"com.atme.game.KugouCharger" ,
			"",
			"",
			""};
		
		private static final String[] KUGOU = new String[]{
			"com.atme.game.KugouActivityStubImpl",
			"com.atme.game.KugouUserManagerImpl" ,
			"com.atme.game.KugouCharger" ,
			"com.atme.game.KugouExiter",
			"",
			""};
		
		private static final String[] KUWO = new String[]{
			"com.atme.game.KuwoActivityStubImpl",
			"com.atme.game.KuwoUserManagerImpl" ,
			"com.atme.game.KuwoCharger" ,
			"com.atme.game.KuwoExiter",
			"",
			""};
		
		private static final String[] SHOUMENG = new String[]{
			"com.atme.game.ShoumengActivityStubImpl",
			"com.atme.game.ShoumengUserManagerImpl" ,
			"com.atme.game.ShoumengCharger" ,
			"",
			"",
			""};
		
		private static final String[] MUMAYI = new String[]{
			"com.atme.game.MumayiActivityStubImpl",
			"com.atme.game.MumayiUserManagerImpl" ,
			"com.atme.game.MumayiCharger" ,
			"com.atme.game.MumayiExiter",
			"",
			""};
		
		private static final String[] KOUDAI = new String[]{
			"com.atme.game.KoudaiActivityStubImpl",
			"com.atme.game.KoudaiUserManagerImpl" ,
			"com.atme.game.KoudaiCharger" ,
			"com.atme.game.KoudaiExiter",
			"",
			""};
		
		private static final String[] BENSHOUJI = new String[]{
			"com.atme.game.BenshoujiActivityStubImpl",
			"com.atme.game.BenshoujiUserManagerImpl" ,
			"com.atme.game.BenshoujiCharger" ,
			"",
			"",
			""};
		
		private static final String[] AIPAI = new String[]{
			"com.atme.game.AipaiActivityStubImpl",
			"com.atme.game.AipaiUserManagerImpl" ,
			"com.atme.game.AipaiCharger" ,
			"com.atme.game.AipaiExiter",
			"com.atme.game.AipaiAnalytics",
			""};
		
		private static final String[] YOULONG = new String[]{
			"com.atme.game.YoulongActivityStubImpl",
			"com.atme.game.YoulongUserManagerImpl" ,
			"com.atme.game.YoulongCharger" ,
			"com.atme.game.YoulongExiter",
			"",
			""};
		
		private static final String[] BAOFENG = new String[]{
			"com.atme.game.BaofengActivityStubImpl",
			"com.atme.game.BaofengUserManagerImpl" ,
			"com.atme.game.BaofengCharger" ,
			"",
			"",
			""};
		
		private static final String[] COOLPAD = new String[]{
			"com.atme.game.CoolPadActivityStubImpl",
			"com.atme.game.CoolPadUserManagerImpl" ,
			"com.atme.game.CoolPadCharger" ,
			"",
			"",
			""};
		
		private static final String[] PAOJIAO = new String[]{
			"com.atme.game.PaojiaoActivityStubImpl",
			"com.atme.game.PaojiaoUserManagerImpl" ,
			"com.atme.game.PaojiaoCharger" ,
			"",
			"",
			""};
		
		private static final String[] PPTV = new String[]{
			"com.atme.game.PPtvActivityStubImpl",
			"com.atme.game.PPtvUserManagerImpl" ,
			"com.atme.game.PPtvCharger" ,
			"com.atme.game.PPtvExiter",
			"",
			""};
		
		private static final String[] KAOPU = new String[]{
			"com.atme.game.KaopuActivityStubImpl",
			"com.atme.game.KaopuUserManagerImpl" ,
			"com.atme.game.KaopuCharger" ,
			"",
			"",
			""};
		
		private static final String[] DUANZI = new String[]{
			"com.atme.game.DuanziActivityStubImpl",
			"com.atme.game.DuanziUserManagerImpl" ,
			"com.atme.game.DuanziCharger" ,
			"",
			"",
			""};
		
		private static final String[] SINA = new String[]{
			"com.atme.game.SinaActivityStubImpl",
			"com.atme.game.SinaUserManagerImpl" ,
			"com.atme.game.SinaCharger" ,
			"com.atme.game.SinaExiter",
			"",
			""};
		
		private static final String[] GUOPAN = new String[]{
			"com.atme.game.GuopanActivityStubImpl",
			"com.atme.game.GuopanUserManagerImpl" ,
			"com.atme.game.GuopanCharger" ,
			"com.atme.game.GuopanExiter",
			"",
			""};
		
		private static final String[] PENGYOUWAN = new String[]{
			"com.atme.game.PengyouwanActivityStubImpl",
			"com.atme.game.PengyouwanUserManagerImpl" ,
			"com.atme.game.PengyouwanCharger" ,
			"",
			"",
			""};
		
		private static final String[] LIEBAO = new String[]{
			"com.atme.game.LiebaoActivityStubImpl",
			"com.atme.game.LiebaoUserManagerImpl" ,
			"com.atme.game.LiebaoCharger" ,
			"",
			"",
			""};
		
		private static final String[] YUMI = new String[]{
			"com.atme.game.YumiActivityStubImpl",
			"com.atme.game.YumiUserManagerImpl" ,
			"com.atme.game.YumiCharger" ,
			"com.atme.game.YumiExiter",
			"",
			""};
		
		private static final String[] TANGTENG = new String[]{
			"com.atme.game.TangtengActivityStubImpl",
			"com.atme.game.TangtengUserManagerImpl" ,
			"com.atme.game.TangtengCharger" ,
			"com.atme.game.TangtengExiter",
			"",
			""};
		
		private static final String[] YOUXIQUN = new String[]{
			"com.atme.game.YouxiquanActivityStubImpl",
			"com.atme.game.YouxiquanUserManagerImpl" ,
			"com.atme.game.YouxiquanCharger" ,
			"com.atme.game.YouxiquanExiter",
			"",
			""};
		
		private static final String[] QXZ = new String[]{
			"com.atme.game.QxzActivityStubImpl",
			"com.atme.game.QxzUserManagerImpl" ,
			"com.atme.game.QxzCharger" ,
			"com.atme.game.QxzExiter",
			"",
			""};
		
		/**
		 * The only array with slot 5 filled while slot 4 stays empty, so code walking the slots
		 * cannot stop at the first empty string.
		 */
		private static final String[] AIYOUXI = new String[]{
			"com.atme.game.AiyouxiActivityStubImpl",
			"com.atme.game.AiyouxiUserManagerImpl" ,
			"com.atme.game.AiyouxiCharger" ,
			"com.atme.game.AiyouxiExiter",
			"",
			"com.atme.game.AiyouxiExtraClass"};
		
		private static final String[] PAPA = new String[]{
			"com.atme.game.PapaActivityStubImpl",
			"com.atme.game.PapaUserManagerImpl" ,
			"com.atme.game.PapaCharger" ,
			"com.atme.game.PapaExiter",
			"",
			""};
		
		private static final String[] ANFENG = new String[]{
			"com.atme.game.AnfengActivityStubImpl",
			"com.atme.game.AnfengUserManagerImpl" ,
			"com.atme.game.AnfengCharger" ,
			"com.atme.game.AnfengExiter",
			"",
			""};
		
		private static final String[] SHUNWANG = new String[]{
			"com.atme.game.ShunwangActivityStubImpl",
			"com.atme.game.ShunwangUserManagerImpl" ,
			"com.atme.game.ShunwangCharger" ,
			"",
			"",
			""};
		
		private static final String[] ITOOLS = new String[]{
			"com.atme.game.ItoolsActivityStubImpl",
			"com.atme.game.ItoolsUserManagerImpl" ,
			"com.atme.game.ItoolsCharger" ,
			"com.atme.game.ItoolsExiter",
			"",
			""};
	}
}
