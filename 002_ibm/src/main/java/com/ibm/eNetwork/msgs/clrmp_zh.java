/*
 * Holds the Simplified Chinese (zh) text for a color-remapping dialog as a ListResourceBundle,
 * keyed by fixed strings. Locale lookup through ResourceBundle.getBundle picks it for the zh
 * locale. The keys cover dialog labels, hints and buttons, per-terminal element names grouped by
 * 3270, 5250 and VT in the key, the reset-to-defaults warning and the color chooser texts. Keys
 * absent here fall back to the parent bundle in the usual ResourceBundle chain.
 */
package com.ibm.eNetwork.msgs;

import java.util.ListResourceBundle;

/**
 * Only getContents is supplied; ListResourceBundle builds its key lookup from that array the first
 * time a key is requested, so adding a label only needs a new row.
 */
public class clrmp_zh extends ListResourceBundle
{
   /**
    * Hands back the shared static table; each row is a key followed by its text, and every value
    * is a String, so getString works on any key.
    */
   public Object[][] getContents()
   {
      return contents;
   }
   /**
    * Keys must stay identical to those in the other language bundles, or lookups miss this bundle
    * and fall back to the parent. Several keys under different terminal prefixes share the same
    * text, for example both red entries, because each terminal type looks up its own key.
    */
   private static final Object[][] contents =
   {
      {"KEY_BG_DESC", "选择背景颜色"},
      {"KEY_CLRMAP_BG_COLOR", "背景色"},
      {"KEY_FG_DESC", "选择前景颜色"},
      {"KEY_CLRMAP_FG_COLOR", "前景色"},
      {"KEY_CLRMAP_COLOR", "颜色..."},
      {"KEY_CLRMAP_PREVIEW", "预览"},
      {"KEY_CLRMAP_ASSIGN", "2. 选择要分配的颜色"},
      {"KEY_CLRMAP_BASIC", "<<  基本"},
      {"KEY_CLRMAP_ADV", "高级  >>"},
      {"KEY_CLRMAP_ERROR", "错误"},
      {"KEY_CLRMAP_INPUTFORMAT", "输入格式错误。期望的输入是 0 到 255 之间的整数。"},
      {"KEY_CLRMAP_HINT", "1. 在屏幕上单击要更改的区域"},
      {"KEY_CLRMAP_HINT2", "或从下面的列表中选择类别／元素对。"},
      {"KEY_CLRMAP_CUSTCOLOR", "定制颜色"},
      {"KEY_CLRMAP_3270_RD", "红色"},
      {"KEY_CLRMAP_5250_RD", "红色"},
      {"KEY_CLRMAP_3270_IU", "增强色，不受保护"},
      {"KEY_CLRMAP_3270_IP", "增强色，受保护"},
      {"KEY_CLRMAP_3270_EI", "错误指示符"},
      {"KEY_CLRMAP_5250_EI", "错误指示符"},
      {"KEY_CLRMAP_3270_TQ", "青绿色"},
      {"KEY_CLRMAP_5250_TQ", "青绿色"},
      {"KEY_CLRMAP_3270_YW", "黄色"},
      {"KEY_CLRMAP_5250_YW", "黄色"},
      {"KEY_CLRMAP_3270_NU", "标准，不受保护"},
      {"KEY_CLRMAP_3270_GN", "绿色"},
      {"KEY_CLRMAP_5250_GN", "绿色"},
      {"KEY_CLRMAP_3270_II", "信息指示符"},
      {"KEY_CLRMAP_5250_II", "信息指示符"},
      {"KEY_CLRMAP_3270_MD", "芥末色"},
      {"KEY_CLRMAP_3270_NP", "标准，受保护"},
      {"KEY_CLRMAP_3270_PP", "紫色"},
      {"KEY_CLRMAP_3270_PK", "粉红色"},
      {"KEY_CLRMAP_5250_PK", "粉红色"},
      {"KEY_CLRMAP_3270_SI", "状态指示符"},
      {"KEY_CLRMAP_5250_SI", "状态指示符"},
      {"KEY_CLRMAP_3270_OR", "橙色"},
      {"KEY_CLRMAP_3270_AI", "注意指示符"},
      {"KEY_CLRMAP_5250_AI", "注意指示符"},
      {"KEY_CLRMAP_3270_BL", "蓝色"},
      {"KEY_CLRMAP_5250_BL", "蓝色"},
      {"KEY_CLRMAP_3270_BR", "褐色"},
      {"KEY_CLRMAP_3270_BK", "黑色"},
      {"KEY_CLRMAP_3270_WT", "白色"},
      {"KEY_CLRMAP_5250_WT", "白色"},
      {"KEY_CLRMAP_3270_EA", "扩展属性"},
      {"KEY_CLRMAP_3270_BA", "基本属性"},
      {"KEY_CLRMAP_5250_FC", "字段颜色"},
      {"KEY_CLRMAP_3270_GY", "灰色"},
      {"KEY_CLRMAP_3270_GA", "图形属性"},
      {"KEY_CLRMAP_3270_DI", "缺省增强色"},
      {"KEY_CLRMAP_3270_DF", "缺省值"},
      {"KEY_CLRMAP_3270_DB", "深蓝"},
      {"KEY_CLRMAP_3270_DT", "深青绿色"},
      {"KEY_CLRMAP_3270_DG", "深绿色"},
      {"KEY_CLRMAP_5250_OC", "OIA 颜色"},
      {"KEY_CLRMAP_5250_OB", "OIA 背景"},
      {"KEY_CLRMAP_3270_OC", "OIA 颜色"},
      {"KEY_CLRMAP_3270_OB", "OIA 背景"},
      {"KEY_DIRECTIONS1", "在屏幕上单击要更改的区域"},
      {"KEY_DIRECTIONS2", "或从下面的列表中选择："},
      {"KEY_CLRMAP_PREV_DESC", "颜色设置预览"},
      {"KEY_CLRMAP_SAMPLE", "示例"},
      {"KEY_CLRMAP_SCREEN_BG", "屏幕背景"},
      {"KEY_CLRMAP_VT_OC", "OIA 颜色"},
      {"KEY_CLRMAP_VT_II", "信息指示符"},
      {"KEY_CLRMAP_VT_OB", "OIA 背景"},
      {"KEY_CLRMAP_VT_SI", "状态指示符"},
      {"KEY_CLRMAP_VT_EI", "错误指示符"},
      {"KEY_CLRMAP_VT_AI", "注意指示符"},
      {"KEY_CLRMAP_VT_AA", "ANSI 属性"},
      {"KEY_CLRMAP_VT_AW", "白色"},
      {"KEY_CLRMAP_VT_AR", "红色"},
      {"KEY_CLRMAP_VT_AP", "粉红色"},
      {"KEY_CLRMAP_VT_AG", "绿色"},
      {"KEY_CLRMAP_VT_AB", "蓝色"},
      {"KEY_CLRMAP_VT_AY", "黄色"},
      {"KEY_CLRMAP_VT_AT", "青绿色"},
      {"KEY_CLRMAP_VT_BN", "常规"},
      {"KEY_CLRMAP_VT_BO", "粗体"},
      {"KEY_CLRMAP_VT_BC", "基本颜色"},
      {"KEY_CLRMAP_VT_HIS_BO", "历史粗体"},
      {"KEY_CLRMAP_VT_HIS_BN", "历史常规"},
      {"KEY_CLRMAP_ELEMENT", "元素："},
      {"KEY_CLRMAP_CATEGORY", "类别："},
      {"KEY_CLRMAP_OTHER_CAT", "其它"},
      {"KEY_CLRMAP_RED", "红色"},
      {"KEY_CLRMAP_GREEN", "绿色"},
      {"KEY_CLRMAP_BLUE", "蓝色"},
      {"KEY_CLRMAP_FOREGROUND", "前景"},
      {"KEY_CLRMAP_BACKGROUND", "背景"},
      {"KEY_CLR_REMAP_DEF_DLG_TLE", "警告"},
      {"KEY_CLR_REMAP_DEF_DLG_MSG1", "这会将所有颜色映射复位回缺省值。"},
      {"KEY_CLR_REMAP_DEF_DLG_MSG2", "按“确定”接受。"},
      {"KEY_CLR_REMAP_DEF_DLG_OK", "确定"},
      {"KEY_CLR_REMAP_DEF_DLG_CANCEL", "取消"},
      {"KEY_CLRMAP_FG_COLORCHOOSER", "定制前景色选择器"},
      {"KEY_CLRMAP_BG_COLORCHOOSER", "定制背景色选择器"},
      {"KEY_CLRMAP_TREE_TITLE", "类别"},
      {"KEY_CLRMAP_FG_COLORCHOOSER_DESC", "调用颜色选择器对话框来选择定制前景色"},
      {"KEY_CLRMAP_BG_COLORCHOOSER_DESC", "调用颜色选择器对话框来选择定制背景色"},
      {"KEY_DIALOG_TITLE", "定制颜色选择"}
   };
}
