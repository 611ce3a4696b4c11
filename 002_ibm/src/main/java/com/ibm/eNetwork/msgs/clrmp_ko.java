/*
 * Supplies Korean display text for the color-mapping dialog as a ListResourceBundle, pairing each
 * string key with its translated label, hint or message. Code that asks ResourceBundle.getBundle
 * for the base name com.ibm.eNetwork.msgs.clrmp under a Korean locale gets this class by the
 * standard _ko suffix rule. It then looks entries up by key through getString or getObject. The
 * class holds no mutable state of its own; all text lives in one static table that getContents
 * hands back.
 */
package com.ibm.eNetwork.msgs;

import java.util.ListResourceBundle;

/**
 * Keys are grouped by prefixes such as KEY_CLRMAP_3270_, KEY_CLRMAP_5250_ and KEY_CLRMAP_VT_, and
 * several of them carry the same Korean word. Callers must use the exact key string, because
 * ResourceBundle matching is case-sensitive and has no partial matching. A key missing here is
 * searched for in the parent bundle chain, and MissingResourceException is thrown if no bundle has
 * it.
 */
public class clrmp_ko extends ListResourceBundle {

  /**
   * ListResourceBundle calls this once, on its first lookup, and copies the pairs into its own
   * internal map. Later edits to the returned array therefore do not change strings that have
   * already been resolved.
   */
  public Object[][] getContents() {
    // This returns the shared static array itself, so every call yields the same object.
    return CONTENTS;
  }

  /**
   * Each row must be a two-element array of a String key and its value. A null key or value makes
   * the first lookup fail with NullPointerException. If a key appears twice, the later row
   * replaces the earlier one in the lookup map.
   */
  private static final Object[][] CONTENTS = {
    {"KEY_CLRMAP_BLUE",		"파란색"},
    {"KEY_BG_DESC",			"배경색 선택"}, 
    {"KEY_CLRMAP_BG_COLORCHOOSER", "배경색 사용자 정의 선택기"},
	{"KEY_CLRMAP_FG_COLORCHOOSER", "글자색 사용자 정의 선택기"}, 
	{"KEY_CLRMAP_COLOR",			"색상..."}, 
    {"KEY_CLRMAP_ASSIGN",			"2. 지정할 색상을 선택하십시오."},
    {"KEY_CLRMAP_3270_YW",	"노란색"},
    {"KEY_CLRMAP_5250_YW",  	"노란색"},
    {"KEY_CLRMAP_3270_WT",  	"흰색"}, 
    {"KEY_CLRMAP_5250_WT",  	"흰색"}, 
    {"KEY_CLRMAP_VT_SI",    	"상태 표시기"},
    {"KEY_CLRMAP_3270_TQ",  	"옥색"},
    {"KEY_CLRMAP_5250_TQ",  	"옥색"},
    {"KEY_CLRMAP_3270_SI",  	"상태 표시기"},
    {"KEY_CLRMAP_5250_SI",  	"상태 표시기"},
    {"KEY_CLRMAP_VT_OC",    	"OIA 색상"}, 
    {"KEY_CLRMAP_VT_OB",    	"OIA 배경색"},
    {"KEY_CLRMAP_3270_RD",  	"빨간색"},
    {"KEY_CLRMAP_5250_RD",  	"빨간색"}, 
    {"KEY_CLRMAP_PREVIEW",  	"미리보기"},
    {"KEY_CLRMAP_3270_PK",  	"분홍색"},
    {"KEY_CLRMAP_3270_PP",  	"자주색"}, 
    {"KEY_CLRMAP_5250_PK",  	"분홍색"},
    {"KEY_CLRMAP_3270_OB",  	"OIA 배경색"},
    {"KEY_CLRMAP_3270_OC",  	"OIA 색상"},
    {"KEY_CLRMAP_3270_OR",  	"오렌지색"},
    {"KEY_CLRMAP_5250_OB",  	"OIA 배경색"},
    {"KEY_CLRMAP_5250_OC",  	"OIA 색상"},
    {"KEY_CLRMAP_3270_NU",  	"일반, 비보호"},
    {"KEY_CLRMAP_3270_NP",  	"일반, 보호"},
    {"KEY_CLRMAP_3270_MD",  	"겨자색"}, 
    {"KEY_CLRMAP_VT_II",    	"정보 표시기"},
    {"KEY_CLRMAP_3270_IU",  	"강조, 비보호"},
    {"KEY_CLRMAP_3270_IP",  	"강조, 보호"},
    {"KEY_CLRMAP_3270_II",  	"정보 표시기"},
    {"KEY_CLRMAP_5250_II",  	"정보 표시기"},
    {"KEY_CLRMAP_VT_EI",    	"오류 표시기"}, 
    {"KEY_CLRMAP_3270_GN",  	"초록색"},
    {"KEY_CLRMAP_3270_GA",  	"그래픽 속성"}, 
    {"KEY_CLRMAP_3270_GY",  	"회색"},
    {"KEY_CLRMAP_5250_GN",  	"초록색"},
    {"KEY_CLRMAP_5250_FC",  	"필드 색상"},
    {"KEY_CLRMAP_VT_BC",    	"기본 색상"}, 
    {"KEY_CLRMAP_VT_BN",    	"보통"},
    {"KEY_CLRMAP_VT_BO",    	"굵은체"},
    {"KEY_CLRMAP_3270_EI",  	"오류 표시기"}, 
    {"KEY_CLRMAP_3270_EA",  	"확장된 속성"},
    {"KEY_CLRMAP_5250_EI",  	"오류 표시기"}, 
    {"KEY_CLRMAP_VT_AA",    	"ANSI 속성"}, 
    {"KEY_CLRMAP_VT_AI",    	"주의 표시기"},
    {"KEY_CLRMAP_VT_AY",    	"노란색"}, 
    {"KEY_CLRMAP_VT_AB",    	"파란색"},
    {"KEY_CLRMAP_VT_AG",    	"초록색"}, 
    {"KEY_CLRMAP_VT_AP",    	"분홍색"}, 
    {"KEY_CLRMAP_VT_AR",    	"빨간색"}, 
    {"KEY_CLRMAP_VT_AT",    	"옥색"}, 
    {"KEY_CLRMAP_VT_AW",    	"흰색"},
    {"KEY_CLRMAP_3270_DI",  	"기본 강조"}, 
    {"KEY_CLRMAP_3270_DF",  	"기본값"},
    {"KEY_CLRMAP_3270_DB",  	"암청색"}, 
    {"KEY_CLRMAP_3270_DG",  	"암록색"},
    {"KEY_CLRMAP_3270_DT",  	"어두운 옥색"},
    {"KEY_CLRMAP_3270_BL",  	"파란색"}, 
    {"KEY_CLRMAP_3270_BA",  	"기본 속성"},
    {"KEY_CLRMAP_3270_BK",  	"검은색"}, 
    {"KEY_CLRMAP_3270_BR",  	"갈색"}, 
    {"KEY_CLRMAP_5250_BL",  	"파란색"}, 
    {"KEY_CLRMAP_3270_AI",  	"주의 표시기"},
    {"KEY_CLRMAP_5250_AI",  	"주의 표시기"}, 
    {"KEY_CLRMAP_HINT2", "또는 아래 목록에서 범주/요소 쌍을 선택하십시오."},
    {"KEY_CLRMAP_ADV", 				"고급  >>"}, 
    {"KEY_CLRMAP_HINT", "1. 화면에서 변경하려는 영역을 누르십시오."}, 
    {"KEY_FG_DESC", 				"글자색 선택"},
    {"KEY_CLRMAP_VT_HIS_BN",	"기록 표준"}, 
  	{"KEY_CLRMAP_VT_HIS_BO",	"기록 굵게"}, 
	{"KEY_CLRMAP_SCREEN_BG",	"화면 배경색"},
  	{"KEY_CLR_REMAP_DEF_DLG_MSG1",	"모든 색상 맵핑이 기본값으로 재설정됩니다."},
	{"KEY_CLR_REMAP_DEF_DLG_MSG2",	"승인하려면 확인을 누르십시오."},
    {"KEY_CLRMAP_CATEGORY", 		"범주:"},
    {"KEY_CLRMAP_FOREGROUND", 		"포그라운드"},
    {"KEY_CLR_REMAP_DEF_DLG_TLE",	"경고"},
  	{"KEY_CLRMAP_FG_COLORCHOOSER_DESC", "색상 선택기 대화 상자를 호출하여 사용자 정의할 글자색을 선택합니다. "},
	{"KEY_CLRMAP_BG_COLORCHOOSER_DESC", "색상 선택기 대화 상자를 호출하여 사용자 정의 배경색을 선택합니다."},
    {"KEY_CLRMAP_OTHER_CAT",		"기타"},
    {"KEY_CLRMAP_RED",				"빨간색"},
    {"KEY_CLRMAP_ERROR",			"오류"}, 
    {"KEY_DIALOG_TITLE",			"사용자 정의 색상 선택"},
    {"KEY_CLRMAP_GREEN",			"초록색"},
    {"KEY_CLR_REMAP_DEF_DLG_OK",	"확인"},
    {"KEY_CLRMAP_PREV_DESC",		"색상 설정 미리보기"},
    {"KEY_CLRMAP_SAMPLE",			"샘플"},
    {"KEY_CLR_REMAP_DEF_DLG_CANCEL","취소"},
    {"KEY_DIRECTIONS2",				"또는 아래 목록에서 선택하십시오."},
    {"KEY_DIRECTIONS1",				"화면에서 변경하려는 영역을 누르십시오."}, 
    {"KEY_CLRMAP_ELEMENT",			"요소:"},
    {"KEY_CLRMAP_BG_COLOR",			"배경색"}, 
    {"KEY_CLRMAP_FG_COLOR",			"글자색"}, 
    {"KEY_CLRMAP_BASIC",			"<<  기본"}, 
    {"KEY_CLRMAP_INPUTFORMAT",		"입력 형식 오류. 0-255 사이의 정수여야 합니다."},
    {"KEY_CLRMAP_BACKGROUND", 		"백그라운드"},
    {"KEY_CLRMAP_TREE_TITLE", 		"범주"},
    {"KEY_CLRMAP_CUSTCOLOR", 		"사용자 정의 색상"},
  }; 
  	
}
