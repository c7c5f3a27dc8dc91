package com.talrenix.qmcm.util;

import java.util.Hashtable;
import java.util.Map;

public class tools<天利> {
    // Day clash descriptions, keyed by clashed zodiac sign and direction
    public static Map cs(){
        // A new Hashtable is built on every call, so a caller may change the returned map without
        // affecting others. Being a Hashtable, get(null) throws NullPointerException instead of
        // returning null.
        Map signTextTable = new Hashtable();
        // Keys must match the whole clash-and-direction text exactly; any other string, such as
        // the sign alone, gets null back.
        signTextTable.put("冲猪煞东","本日对属猪的人不太有利，本日煞神方位在东方，向东方行事要小心。");
        signTextTable.put("冲鼠煞北","本日对属鼠的人不太有利，本日煞神方位在北方，向北方行事要小心。");
        signTextTable.put("冲牛煞西","本日对属牛的人不太有利，本日煞神方位在西方，向西方行事要小心。");
        signTextTable.put("冲虎煞南","本日对属虎的人不太有利，本日煞神方位在南方，向南方行事要小心。");
        signTextTable.put("冲兔煞东","本日对属兔的人不太有利，本日煞神方位在东方，向东方行事要小心。");
        signTextTable.put("冲龙煞北","本日对属龙的人不太有利，本日煞神方位在北，向北行事要小心。");
        signTextTable.put("冲蛇煞西","本日对属蛇的人不太有利。本日煞神方位在西，向西行事要小心。");
        signTextTable.put("冲马煞南","本日对属马的人不太有利，本日煞神方位在南，向南行事要小心");
        signTextTable.put("冲羊煞东","本日对属羊的人不太有利，本日煞神方位在东，向东行事要小心。");
        signTextTable.put("冲鸡煞西","本日对属鸡的人不太有利。本日煞神方位在西，向西行事要小心。");
        signTextTable.put("冲猴煞北","本日对属猴的人不太有利。本日煞神方位在北，向北行事要小心");
        signTextTable.put("冲狗煞南","本日对属狗的人不太有利本日煞神方位在南，向南行事要小心");
        return signTextTable;
    }
    // Descriptions of the hour gods, keyed by god name
    public static Map zs(){
        // As in cs(), every call returns a fresh map, and looking up a null god name throws
        // NullPointerException.
        Map godTextTable = new Hashtable();
        godTextTable.put("玄武","四象之一，其形为龟，或龟蛇合体，位于北方，属水，色黑，此处代表欺诈，不实。该时辰容易被骗，易买到假货等");
        godTextTable.put("司命","文昌宫的第四星，掌管生命的神，亦指关系生命的者，引申为负的重大责任，发号司令的人，该时辰宜晋升，见贵，看病等");
        godTextTable.put("勾陈","为紫微恒中星座名，古代传说五帝中即有勾陈大帝统御万雷。因形弯曲如钩，引申为曲折、缓慢。该时辰容易发生阻滞不前之事。");
        godTextTable.put("青龙","四象之一，其形象龙，位于东方，属木，色青，总称青龙。此处代表贵人，也即能帮助你的人。该时辰各类事请都较合适，特别利于向他人求助");
        godTextTable.put("明堂","古代帝王宣明");
        godTextTable.put("天刑","指上天的法则，天降的刑罚，也特指古代的宫刑。引申为意外之灾。该时辰容易发生意外、带来身体伤害，或东西发生破损等。");
        godTextTable.put("朱雀","四象之一，其形象鸟，位于南方，属火，色赤总称朱雀。此处代表口舌，争吵。该时辰容易发生争吵、意见较难统一，或东西容易引起噪音。");
        godTextTable.put("金匮","亦作”金柜“，铜制的柜，古时用以收藏文献或文物。引申为久远、博学，富贵。该时辰宜物品收藏、文书合同签订、订婚、购物等。");
        godTextTable.put("天德","指天之福德，即自然界养育万物的生机之所。天德所在的方位和时间适宜兴举各种事务。该时辰各类事情都较合适，特别适合结婚典礼");
        godTextTable.put("玉堂","玉饰的殿堂，亦为宫殿的美称，宋以后翰林院亦称为玉堂。引申为豪华、高档住宅、贵人居所该时辰宜见贵、装修、观光旅游等");
        godTextTable.put("白虎","四象之一，其形象虎，位于西方，属金，色白总称白虎。此处代表凶杀，血光。该时辰容易发生车祸等较严重的意外，购物则容易破损");
        godTextTable.put("天牢","指设置在京由朝廷直接掌管的牢狱，也指北斗中的贯索星。泛指易入难出的地方。该时辰容易落入陷阱、圈套等困局的事");
        return godTextTable;
    }
}
