package com.talrenix.qmcm.util;

import java.util.Hashtable;
import java.util.Map;

public class tools<天利> {
	/**
	 * 传统老黄历
	 * 
	 * @return Map
	 */
	public static Map xs() {
		// A new Hashtable is built on every call, so each caller gets its own mutable map.
		// Hashtable rejects null keys and values, and its iteration order differs from insertion
		// order.
		Map table = new Hashtable();
		// Keys must stay distinct: putting an existing key again silently replaces the earlier
		// text.
		table.put("游祸", "忌求医、祭祀。官历宜服药。");
		table.put("血支", "忌针灸、刺血、阁割、六畜、穿牛鼻。");
		table.put("重日", "忌订婚、嫁娶、治病、词讼。");
		table.put("元武", "即玄武，是北方七宿的总称。");
		table.put("月建", "不宜修造、起工、动土极区，宜避之。");
		table.put("小时", "犯之令小儿肚胀，泻痴。");
		table.put("土府", "忌种植、起造、动土等事。");
		table.put("月刑", "忌修造、词讼、出阵、行军、嫁娶、移徒 犯之主损人丁、六畜，凶日。");
		table.put("月厌", "忌嫁娶、造酒、出行。");
		table.put("地火", "忌裁种、五谷、及百果。");
		table.put("大会", "所谓阴阳大会，是月内阴阳正会之辰，由月建和月厌的干支推导而来。");
		table.put("土符", "忌种植、起造、动土等事。");
		table
				.put(
						"阴阳俱错",
						"指阴阳同建且又叠同建之干。这种情况在一年之中共有两日。五月阴阳二建合于午，对应天千是丙，千支相配为丙午日，因此，五月的丙午日即为阴阳俱错。同样的，十一月阴阳二建合于子，对应天于是于，干支相配为于子日，因此，十一月的壬子日即为阴阳俱错。");
		table.put("五虚", "忌闻张、闻库、闻铺、闻店");
		table.put("五离", "忌嫁娶、定亲。");
		table.put("天罡", "代表充满阳性的正气。");
		table.put("死神", "忌绘塑、动土。");
		table.put("天更", "凶日，百事忌。");
		table
				.put(
						"致死",
						"又称天更，为月中凶神，指的是三合五行的死气之辰。其方位以正月起西，一次逆行子、西、午、卵四仲。五行至死而无气，所以天更主凶，所值之日忌临官、赴任、司讼。");
		table.put("天贼", "忌动土、竖造、入宅、开仓、埋葬、主招盗贼。");
		table.put("死气", "表示所行之运陷入死穴，对事不吉利。");
		table
				.put("天刑",
						"指上天的法则，天降的刑罚，也特指古代的宫刑引申为意外之灾。该时辰容易发生意外、带来身体伤害，或东西发生破损等。");
		table.put("劫煞", "劫煞别名年夜耗，古歌云：劫繁为灾弗成当，杆然驱驰名利场，须防祖业尽灭亡，老婆若何得悠久");
		table.put("小耗", "忌栽种、五谷、及百果。小耗、百事忌。");
		table.put("月破", "与月支对冲。凶日，百事忌");
		table.put("大耗", "忌起造、安床、百事区 忌出行、移居、词讼");
		table.put("天火", "忌盖屋、入宅、起造、修房。");
		table.put("厌对", "对冲为厌对。主鬼神、妨婚姻。");
		table.put("招摇", "忌出行、移居、词讼。");
		table.put("四废", "忌修造、交易、安床。");
		// This text contains a line break, so displays render it on two lines.
		table.put("阴阳击冲",
				"阴阳击冲在一岁中共有两日。五月阴间、阳建均相会与午，阳建丙而冲击王，阴建居午而冲击子，因此五月的王子日被称为阴阳击冲。同样的情况出现在十一月。十一月阴建、阳建均相会于"
						+ "\n"
						+ "子，阳建狭王而冲击丙，阴建居子而冲击午，因此十一月的丙午日也被称为阴阳击冲。");
		table.put("四击", "忌上官、远行、出军、嫁娶、进人口、迁移");
		table.put("触水龙", "忌造船、修船、行船");
		table.put("四耗", "四季休干所临春分、秋分、夏至、冬至的时日");
		table.put("八专", "忌行军、出阵、安营");
		table.put("灾煞", "忌出行、移居、词讼");
		table.put("血忌", "忌针灸、刺血、阉割、六畜、穿牛鼻");
		table.put("勾陈",
				"为紫薇垣中星座名，古代传说五帝中即有勾陈大帝统御万雷。因形弯曲如钩，引申为曲折、缓慢。该时辰容易发生阻滞不前之事");
		table.put("河魁", "忌起造、安门");
		table.put("月煞", "忌造成门、开张、开店");
		table.put("月虚", "忌造成门、开张、开店");
		table.put("月害", "忌修造、词讼、出阵、行军、嫁婴、移徒、犯之主损人丁、六畜、凶日。");
		table.put("大时", "日聚，往来其下，必致死门。");
		table.put("大败", "忌出行、营谋、求婚、百事区");
		table.put("咸池", "忌浮乱，嫁娶，和合、口舌是非，家宅不宁");
		table.put("九坎", "忌种植、修造、破土之事。");
		table.put("九焦", "忌种植、修造、破土之事。");
		table.put("归忌", "归忌：忌远回、入宅、归火、嫁娶。");
		table.put("大煞", "忌出行、移居、词讼");
		table.put("五墓", "凶日，百事忌");
		table.put("复日", "忌安葬、修纹、破土、启赞、入捡、移枢、成除");
		table.put("阴错", "忌出行、移居、嫁娶、诸事大区");
		table.put("天吏", "凶日，百事忌");
		table.put("往亡", "忌行兵、婚嫁、出行、求财凶");
		table.put("九空", "忌种植、出行、求财、开仓");
		table.put("朱雀",
				"四象之一，其形象鸟，位于南方，属火，色赤总称朱雀。此处代表口舌，争吵。该时辰容易发生争吵、意见较难统一，或东西容易引起噪音。");
		return table;

	}
}
