package com.garritia.smartwyuser.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * Pinyin of Chinese text (pinyin4j), used to sort and index shipper names by letter.
 */
public class PingYinUtil {

    private static PingYinUtil instance = null;

    private final HanyuPinyinOutputFormat format;

    private PingYinUtil() {
        format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static synchronized PingYinUtil getInstance() {
        if (instance == null) {
            instance = new PingYinUtil();
        }
        return instance;
    }

    /**
     * Each Chinese character becomes its (first) pinyin without tone, e.g. "中通" → "zhongtong";
     * other characters stay as they are. Null gives "".
     */
    public String convertChineseToPinyin(String chinese) {
        StringBuilder sb = new StringBuilder();
        if (chinese == null) {
            return "";
        }
        for (char c : chinese.toCharArray()) {
            String[] pinyins = null;
            try {
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (Exception e) {
                pinyins = null;
            }
            if (pinyins != null && pinyins.length > 0) {
                sb.append(pinyins[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
