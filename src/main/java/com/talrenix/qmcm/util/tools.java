package com.talrenix.qmcm.util;

import java.util.Hashtable;
import java.util.Map;

public class tools<天利> {

    /**
     * Public, static and non-final, so any caller can change it and the new value is seen
     * process-wide.
     */
    public static boolean showOpen = true;

    /*
     * Builds a lookup table of traditional almanac terms (宜/忌 activities)
     * and their short descriptions.
     */
    public static Map yjArray()
    {
        // A new Hashtable is built on every call, so a caller may modify the returned map without
        // affecting later calls. Hashtable rejects null keys and values and keeps no insertion
        // order, so use it for lookup by term, not for ordered listing.
        Map<String, String> yj = new Hashtable<String, String>();
        yj.put("嫁娶", "男娶女嫁，举行结婚大典的吉日");
        yj.put("开光", "用经咒对吉祥物进行加持");
        yj.put("祭祀", "指祠堂之祭祀，即拜祭祖先或庙寺的祭拜，神明等事");
        yj.put("祈福", "祈求神明降幅或设还愿之事。");
        yj.put("求嗣", "黄历中的“求嗣”，指向神明祈求后同（子孙）之意。");
        yj.put("出行", "外出旅行，观光游览。");
        yj.put("解除", "打扫卫生，指冲洗、清扫宅舍、消除灾厄等事。");
        yj.put("伐木", "指砍伐树木，修剪花木花枝。");
        yj.put("移徙", "指搬家，搬迁入二手房、租房。");
        yj.put("安床", "指安置睡床卧铺之意。古时安床后，要请生肖属龙的孩童在床上翻转，俗称[翻床、翻铺1，为「早生贵子1的象征。并于晚间祭拜[床母]。安床后不能安房，亦忌单人独睡，所以大喜之前，准新郎睡觉时，需由一伴郎陪伴。");
        yj.put("出火", "移动神位，火指香火。");
        yj.put("拆卸", "拆掉建筑物。");
        yj.put("修造", "指阳宅之建造与修理。");
        yj.put("上梁", "装上建筑物屋顶的梁木，同架马。");
        yj.put("栽种", "指种植植物、接枝等农事。");
        yj.put("移枢", "举行葬仪时、将棺木移出屋外之事。");
        yj.put("纳采", "古时指缔结婚姻的仪式，受授聘金，现代可用于合婚订婚。");
        yj.put("合帐", "缝制新郎及新娘要用的蚊帐，安床与设帐通常合而为一，有时亦并称安床设帐。");
        yj.put("裁衣", "古时临近婚期前一个月，男方还要备酒蓝布和金银银环交给媒人送到女方家，谓之“裁衣”。现指逛街买新衣服");
        yj.put("冠笄", "指举行男女成人的仪式。");
        yj.put("作梁", "砍伐树木作屋梁。");
        yj.put("动土", "指阳宅（即住房）之建造与修理");
        yj.put("起基", "建造房屋定地基石。");
        yj.put("竖柱", "竖立建筑物的柱子。");
        yj.put("安门", "新建房屋装置正门门框，旧屋改门。");
        yj.put("作灶", "安修厨灶、厨炉移位。");
        yj.put("筑堤", " 修筑或加固河堤或海堤。");
        yj.put("造畜稠", "建造家禽及家畜住的小屋。");
        // This entry and 诸事不宜 describe both the 宜 and the 忌 reading in one text, so the caller's
        // context decides which half applies.
        yj.put("馀事勿取", "宜:无所谓好也无所谓不好，忌:除了特别提出的以外的任何事请，都不应该做");
        yj.put("交易", "订立各种契约互相买卖之事，古时候做买卖都要写字据的，如买房有房契，买地有地契，把自己的权利通过契约这种方式写下来就叫做立券。");
        yj.put("立券", "签订合同，订立契约、签约同等商业、法律行为。");
        yj.put("挂匾", "指悬挂招牌或各种匾额。");
        yj.put("入宅", "指搬入新房子而非二手房。一般会举行庆祝活动，宴请亲朋好友祝贺新居落成。");
        yj.put("开市", "开业之意。商店行号开张做生意。同“开幕礼”“开工”。包括：年头初开始营业或开工等事：新设店铺商行或新厂开幕等事。");
        yj.put("牧养", "牛羊或家禽放牧。");
        yj.put("入殓", "将户体放入棺材之意。");
        yj.put("安葬", "举行埋葬等仪式。");
        yj.put("除服", "除去丧礼之服。");
        yj.put("成服", "穿丧服。");
        yj.put("理发", "古时指初生婴儿剃胎头或削发出嫁。现代可用于日常的理发、做发型");
        yj.put("修饰垣墙", "装修、粉刷房屋或围墙。");
        yj.put("平治道涂", "指铺平道路等工事。");
        yj.put("沐浴", "祈福、许愿而沐浴斋戒，洗澡。");
        yj.put("整手足甲", "古时指初生婴儿第一次修剪手足甲，现代可用于美甲或足浴的好日子。");
        yj.put("扫舍", "指打扫屋内外清洁，消除尼运。");
        yj.put("诸事不宜", "“宜：诸事不宜”：是指这一天没有特别合适做得事。不吉不凶，平。“忌：诸事不宜”：是指这一天做事犯忌，凶。");
        yj.put("行丧", "办理丧事，比如出殡。");
        yj.put("置产", "指购买建成的房子。");
        yj.put("破土", "仅指埋葬用的破土，与一般建筑房屋的[动土1不同。即[破土1属阴宅，动土1指阳宅也。现今社会上多已滥用，择日时，须辨别之。");
        yj.put("启钻", "指洗骨，俗称拾金（捡骨）。在古代对逝者行二次葬时开棺捡骨，又称之为“启钻");
        yj.put("修坟", "修理坟墓");

        yj.put("破屋", "拆屋或者局部改造");
        yj.put("纳财", "指购置产业、进货、收账、收租、讨债、五谷入仓等。");
        yj.put("开池", "开凿水井，挖掘池塘。");
        yj.put("开厕", "建造厕所");
        yj.put("结网", "作结鱼网之事。");
        yj.put("祭福", "指祠堂之祭祀、即拜祭祖先或庙寺的祭拜、神明等事");
        yj.put("放水", "建筑、清理池塘或水族箱后，将水注入蓄池，");
        yj.put("经络", "古时指安纺车、织布机，现泛指买车交车、按机器等事项。");
        yj.put("造桥", "建造桥梁。");
        yj.put("词讼", "诉讼，打官司的意思。");
        // 移徒 is a separate key from 移徙 with the same text, so either form finds a description.
        yj.put("移徒", "指搬家，搬迁入二手房、租房。");
        yj.put("订盟", "鉴定联盟协议");
        yj.put("定磉", "平建基，固定石磉");
        yj.put("安香", "上香添香安牌位");
        yj.put("造船", "建造或制造船只");
        yj.put("掘井", "开凿水井，挖掘池塘");
        yj.put("斋醮", "庙宇建醮前需举行的斋戒仪式");
        yj.put("盖屋", "装盖房屋的屋顶等工作");
        yj.put("补垣", "修补围墙");
        yj.put("塞穴", "补修破墙后，堵塞蚁穴鼠洞及其他洞穴");
        yj.put("造仓", "建造仓库或修理仓库");
        yj.put("捕捉", "黄历中的“捕捉”，即扑灭农作物害虫或生物");
        yj.put("畋猎", "亦作“畋猎”，指打猎或捕捉禽兽");
        yj.put("取渔", "亦作“取鱼”，指把养好的鱼取出来卖");
        yj.put("谢土", "建筑物完工后所举行的祭祀");
        yj.put("坏垣", "拆除围墙");
        yj.put("赴任", "官吏去到某地担任职务");
        yj.put("造庙", "建造宫、观、堂、寺、庙");
        // 移柩 and 移枢 are also separate keys, so both forms resolve.
        yj.put("移柩", "举行葬仪时，将棺木移出屋外之事");
        yj.put("塑绘", "寺庙之绘尽或雕刻神像、画雕人像等");
        yj.put("进人口", "黄历之中的“进人口”，指收纳养子养女");
        yj.put("纳婿", "黄历之中的“进人口”，男娶女嫁，举行结婚大典的吉日");
        yj.put("开生坟", "开造坟墓的破土动工");

        return yj;
    }
}
