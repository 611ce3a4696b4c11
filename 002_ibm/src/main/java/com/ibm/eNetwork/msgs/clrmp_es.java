/*
 * Supplies the Spanish text for the same color-mapping dialog as the English bundle, as key/value
 * pairs that java.util.ResourceBundle looks up by key. ResourceBundle.getBundle picks this class
 * for the base name com.ibm.eNetwork.msgs.clrmp with a Spanish locale. It also lands here for a
 * regional variant such as es_MX, because that variant has no class of its own and the search
 * drops the country part. ListResourceBundle calls getContents on the first lookup and then
 * answers every later getString or getObject from the map it built. Keys run in the same groups
 * and order as the English file: screen-element labels for 3270, 5250 and VT, then dialog buttons,
 * chooser titles and hints.
 */
package com.ibm.eNetwork.msgs;

import java.util.ListResourceBundle;

public class clrmp_es extends ListResourceBundle {

	/** The contents array contains the keys and values */
    private final static Object[][] contents = {
      	{"KEY_CLRMAP_ASSIGN", "2. Seleccione el color que se va a asignar."},
      	{"KEY_CLRMAP_ELEMENT", "Elemento:"},
     	{"KEY_CLRMAP_CATEGORY", "Categor\u00eda:"},
		{"KEY_FG_DESC", "Seleccione el color de primer plano"},
		{"KEY_BG_DESC", "Seleccione el color de fondo"},
		{"KEY_CLRMAP_3270_AI", "Indicadores de atenci\u00f3n"},
     	{"KEY_CLRMAP_3270_BL", "Azul"},
     	{"KEY_CLRMAP_3270_GN", "Verde"},
     	{"KEY_CLRMAP_3270_GY", "Gris"},
     	{"KEY_CLRMAP_3270_IU", "Intenso, no protegido"},
     	{"KEY_CLRMAP_3270_IP", "Intenso, protegido"},
     	{"KEY_CLRMAP_3270_II", "Indicadores de informaci\u00f3n"},
     	{"KEY_CLRMAP_3270_SI", "Indicadores de estado"},
     	{"KEY_CLRMAP_3270_NU", "Normal, no protegido"},
     	{"KEY_CLRMAP_3270_NP", "Normal, protegido"},
     	{"KEY_CLRMAP_3270_PK", "Rosa"},
     	{"KEY_CLRMAP_3270_RD", "Rojo"},
     	{"KEY_CLRMAP_3270_TQ", "Turquesa"},
     	{"KEY_CLRMAP_3270_WT", "Blanco"},
     	{"KEY_CLRMAP_3270_YW", "Amarillo"},
     	{"KEY_CLRMAP_3270_BK", "Negro"},
     	{"KEY_CLRMAP_3270_BR", "Marr\u00f3n"},
     	{"KEY_CLRMAP_3270_OR", "Naranja"},
     	{"KEY_CLRMAP_3270_PP", "P\u00farpura"},
     	{"KEY_CLRMAP_3270_MD", "Mostaza"},
     	{"KEY_CLRMAP_3270_DG", "Verde oscuro"},
     	{"KEY_CLRMAP_3270_DI", "Grado de intensidad por omisi\u00f3n"},
     	{"KEY_CLRMAP_3270_DF", "Por omisi\u00f3n"},
     	{"KEY_CLRMAP_3270_DT", "Turquesa oscuro"},
     	{"KEY_CLRMAP_3270_DB", "Azul oscuro"},
     	{"KEY_CLRMAP_3270_EI", "Indicadores de error"},
     	{"KEY_CLRMAP_3270_EA", "Atributos ampliados"},
     	{"KEY_CLRMAP_3270_GA", "Atributos gr\u00e1ficos"},
     	{"KEY_CLRMAP_3270_BA", "Atributos b\u00e1sicos"},
     	{"KEY_CLRMAP_3270_OC", "Color del OIA"},
     	{"KEY_CLRMAP_3270_OB", "Fondo del OIA"},
     	{"KEY_CLRMAP_5250_AI", "Indicadores de atenci\u00f3n"},
     	{"KEY_CLRMAP_5250_BL", "Azul"},
     	{"KEY_CLRMAP_5250_GN", "Verde"},
     	{"KEY_CLRMAP_5250_WT", "Blanco"},
     	{"KEY_CLRMAP_5250_TQ", "Turquesa"},
     	{"KEY_CLRMAP_5250_RD", "Rojo"},
     	{"KEY_CLRMAP_5250_PK", "Rosa"},
     	{"KEY_CLRMAP_5250_YW", "Amarillo"},
     	{"KEY_CLRMAP_5250_SI", "Indicadores de estado"},
     	{"KEY_CLRMAP_5250_EI", "Indicadores de error"},
     	{"KEY_CLRMAP_5250_FC", "Color del campo"},
     	{"KEY_CLRMAP_5250_OC", "Color del OIA"},
     	{"KEY_CLRMAP_5250_OB", "Fondo del OIA"},
     	{"KEY_CLRMAP_5250_II", "Indicadores de informaci\u00f3n"},
     	{"KEY_CLRMAP_VT_AA", "Atributos ANSI"},
     	{"KEY_CLRMAP_VT_AB", "Azul"},
     	{"KEY_CLRMAP_VT_AG", "Verde"},
     	{"KEY_CLRMAP_VT_AI", "Indicadores de atenci\u00f3n"},
     	{"KEY_CLRMAP_VT_AP", "Rosa"},
     	{"KEY_CLRMAP_VT_AR", "Rojo"},
     	{"KEY_CLRMAP_VT_AT", "Turquesa"},
     	{"KEY_CLRMAP_VT_AW", "Blanco"},
     	{"KEY_CLRMAP_VT_AY", "Amarillo"},
     	{"KEY_CLRMAP_VT_BC", "Color b\u00e1sico"},
     	{"KEY_CLRMAP_VT_BN", "Normal"},
     	{"KEY_CLRMAP_VT_BO", "Negrita"},
     	{"KEY_CLRMAP_VT_OB", "Fondo del OIA"},
     	{"KEY_CLRMAP_VT_OC", "Color del OIA"},
     	{"KEY_CLRMAP_VT_EI", "Indicadores de error"},
     	{"KEY_CLRMAP_VT_II", "Indicadores de informaci\u00f3n"},
     	{"KEY_CLRMAP_VT_SI", "Indicadores de estado"},
     	{"KEY_CLRMAP_VT_HIS_BN", "Hist\u00f3rico normal"},
     	{"KEY_CLRMAP_VT_HIS_BO", "Hist\u00f3rico negrita"},
     	{"KEY_CLRMAP_SCREEN_BG", "Fondo de pantalla"},
     	{"KEY_CLRMAP_CUSTCOLOR", "Color personalizado"},
     	{"KEY_CLRMAP_OTHER_CAT", "Otro"},
     	{"KEY_CLR_REMAP_DEF_DLG_OK", "Aceptar"},
     	{"KEY_CLR_REMAP_DEF_DLG_CANCEL", "Cancelar"},
     	{"KEY_CLR_REMAP_DEF_DLG_TLE", "Aviso"},
     	{"KEY_CLR_REMAP_DEF_DLG_MSG1", "Esto har\u00e1 que todas sus correlaciones de colores se restablezcan en el valor por omisi\u00f3n."},
     	{"KEY_CLR_REMAP_DEF_DLG_MSG2", "Pulse Aceptar si est\u00e1 conforme."},
     	{"KEY_DIALOG_TITLE", "Selecci\u00f3n de color personalizado"},
     	{"KEY_CLRMAP_BG_COLOR", "Color de fondo"},
     	{"KEY_CLRMAP_FG_COLOR", "Color del primer plano"},
     	{"KEY_CLRMAP_BASIC", "<<  B\u00e1sicos"},
     	{"KEY_CLRMAP_ADV", "Avanzados  >>"},
     	{"KEY_CLRMAP_TREE_TITLE", "Categor\u00edas"},
    	{"KEY_CLRMAP_FOREGROUND", "Primer plano"},
		{"KEY_CLRMAP_BACKGROUND", "Segundo plano"},
		{"KEY_CLRMAP_BG_COLORCHOOSER_DESC", "Invoca el di\u00e1logo del selector de color para seleccionar un color de fondo personalizado "},
		{"KEY_CLRMAP_FG_COLORCHOOSER_DESC", "Invoca el di\u00e1logo del selector de color para seleccionar un color de primer plano personalizado "},
		{"KEY_CLRMAP_SAMPLE", "Muestra"},
		{"KEY_CLRMAP_PREVIEW", "Previsualizar"},
		{"KEY_CLRMAP_PREV_DESC", "Previsualizaci\u00f3n de los valores de color"},
		{"KEY_CLRMAP_INPUTFORMAT", "Error de formato de entrada. Se esperaba un entero entre 0 y 255."},
		{"KEY_CLRMAP_GREEN", "Verde"},
		{"KEY_CLRMAP_RED", "Rojo"},
		{"KEY_CLRMAP_BLUE", "Azul"},
		{"KEY_CLRMAP_COLOR", "Color..."},
		{"KEY_CLRMAP_ERROR", "Error"},
		{"KEY_CLRMAP_BG_COLORCHOOSER", "Selector del color de fondo personalizado"},
		{"KEY_CLRMAP_FG_COLORCHOOSER", "Selector del color de primer plano personalizado"},
		{"KEY_DIRECTIONS1", "En la pantalla, pulse el \u00e1rea que desea cambiar"},
		{"KEY_DIRECTIONS2", "O seleccione en la lista siguiente:"},
		{"KEY_CLRMAP_HINT", "1. En la pantalla, pulse el \u00e1rea que desea cambiar"},
		{"KEY_CLRMAP_HINT2", "O seleccione los pares de categor\u00eda/elemento de las listas siguientes."}
    };

    /**
     * Overrides superclass' method to return this component's contents.
     *
     * @return the contents
     */
    public Object[][] getContents() {
        // All instances share this static array. The superclass copies its rows into a lookup map
        // once per instance on first use, so changes made to the array after an instance has
        // answered a lookup do not reach that instance.
        return contents;
   }

}
