/*
 * Holds an int array indexed by ElementType ordinals that maps 21 named element types to case
 * numbers 1 through 21, in the order listed. Lookups index the array with a type's ordinal(), and
 * the value selects the branch to run.
 */
package unnamed;

import com.alipay.android.mini.uielement.ElementType;

// Switch lookup table from element type ordinals to case numbers.
final class UiElementTypeMap {
    /**
     * Sized from ElementType.values().length, so every constant has a slot. A slot not assigned
     * below stays 0, which matches no listed case.
     */
    static final int[] $SwitchMap$com$alipay$android$mini$uielement$ElementType = new int[ElementType.values().length];

    static {
        // Each assignment is guarded separately, so if a constant is missing at run time, only its
        // slot stays 0 and the remaining mappings are still filled in.
        try {
            $SwitchMap$com$alipay$android$mini$uielement$ElementType[ElementType.Label.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$alipay$android$mini$uielement$ElementType[ElementType.RichText.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$alipay$android$mini$uielement$ElementType[ElementType.Input.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$alipay$android$mini$uielement$ElementType[ElementType.TextArea.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$alipay$android$mini$uielement$ElementType[ElementType.Password.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$alipay$android$mini$uielement$ElementType[ElementType.SimplePassword.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$alipay$android$mini$uielement$ElementType[ElementType.CheckBox.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$alipay$android$mini$uielement$ElementType[ElementType.Radio.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$alipay$android$mini$uielement$ElementType[ElementType.Span.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$alipay$android$mini$uielement$ElementType[ElementType.Link.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$alipay$android$mini$uielement$ElementType[ElementType.Combox.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$alipay$android$mini$uielement$ElementType[ElementType.Icon.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$alipay$android$mini$uielement$ElementType[ElementType.Img.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$alipay$android$mini$uielement$ElementType[ElementType.Button.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$alipay$android$mini$uielement$ElementType[ElementType.Sbmit.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$alipay$android$mini$uielement$ElementType[ElementType.Component.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$alipay$android$mini$uielement$ElementType[ElementType.WebView.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$alipay$android$mini$uielement$ElementType[ElementType.Line.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$alipay$android$mini$uielement$ElementType[ElementType.Block.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$alipay$android$mini$uielement$ElementType[ElementType.Title.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$alipay$android$mini$uielement$ElementType[ElementType.SelectButton.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
    }
}
