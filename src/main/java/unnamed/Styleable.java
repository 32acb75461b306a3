/*
 * Holds attribute tables for custom views. Each int array lists attribute ids for one view, and
 * each constant named after a view and an attribute gives that attribute's position in the array.
 * Constants are sorted by name, not by position, so values must be checked against array order
 * when editing.
 */
package unnamed;

public final class Styleable
{
    /**
     * Each array lists its ids in ascending order. Inserting an id shifts every later position by
     * one, so the matching constants must be renumbered. Here border_width is 0 and border_color
     * is 1.
     */
    public static final int[] CircleImageView = { 2130772028, 2130772029 };
    public static final int CircleImageView_border_color = 1;
    public static final int CircleImageView_border_width = 0;
    /**
     * pattern at 0, cellBackground at 1.
     */
    public static final int[] ClockView = { 2130772000, 2130772001 };
    public static final int ClockView_cellBackground = 1;
    public static final int ClockView_pattern = 0;
    /**
     * Twelve entries. The constants below use each position from 0 to 11 exactly once, for example
     * tab_count at 0 and drawables at 11.
     */
    public static final int[] CustomTabView = { 2130772014, 2130772015, 2130772016, 2130772017, 2130772018, 2130772019, 2130772020, 2130772021, 2130772022, 2130772023, 2130772024, 2130772025 };
    public static final int CustomTabView_arrow = 9;
    public static final int CustomTabView_arrow_margin_right = 10;
    public static final int CustomTabView_drawableLeft = 7;
    public static final int CustomTabView_drawableRight = 8;
    public static final int CustomTabView_drawables = 11;
    public static final int CustomTabView_select_drawble = 2;
    public static final int CustomTabView_tab_count = 0;
    public static final int CustomTabView_tab_text_color_highlight = 5;
    public static final int CustomTabView_tab_text_color_normal = 6;
    public static final int CustomTabView_tab_text_size = 4;
    public static final int CustomTabView_tab_titles = 1;
    public static final int CustomTabView_unselect_drawble = 3;
    /**
     * lineSize at 0, folded at 1.
     */
    public static final int[] EllipsizeTextView = { 2130772026, 2130772027 };
    public static final int EllipsizeTextView_folded = 1;
    public static final int EllipsizeTextView_lineSize = 0;
    /**
     * Five entries, with orientation at position 0. Its index constants appear after
     * RecyclerViewPager's because of the name sort.
     */
    public static final int[] RecyclerView = { 16842948, 2130771970, 2130771971, 2130771972, 2130771973 };
    /**
     * triggerOffset at 0, flingFactor at 1.
     */
    public static final int[] RecyclerViewPager = { 2130771968, 2130771969 };
    public static final int RecyclerViewPager_flingFactor = 1;
    public static final int RecyclerViewPager_triggerOffset = 0;
    public static final int RecyclerView_android_orientation = 0;
    public static final int RecyclerView_layoutManager = 1;
    public static final int RecyclerView_reverseLayout = 3;
    public static final int RecyclerView_spanCount = 2;
    public static final int RecyclerView_stackFromEnd = 4;
    /**
     * A single entry, so layoutId can only be 0.
     */
    public static final int[] RefreshableView = { 2130772004 };
    public static final int RefreshableView_layoutId = 0;
    /**
     * maxVisibleCount at 0, textSize at 1.
     */
    public static final int[] SelectorView = { 2130772002, 2130772003 };
    public static final int SelectorView_maxVisibleCount = 0;
    public static final int SelectorView_textSize = 1;
    /**
     * Six entries, positions 0 to 5, with src first and tileBackgroundColor last.
     */
    public static final int[] SubsamplingScaleImageView = { 2130771991, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996 };
    public static final int SubsamplingScaleImageView_assetName = 1;
    public static final int SubsamplingScaleImageView_panEnabled = 2;
    public static final int SubsamplingScaleImageView_quickScaleEnabled = 4;
    public static final int SubsamplingScaleImageView_src = 0;
    public static final int SubsamplingScaleImageView_tileBackgroundColor = 5;
    public static final int SubsamplingScaleImageView_zoomEnabled = 3;
    /**
     * Nine entries; buttonDrawable is at 0 and maskPaddingRight is last at 8.
     */
    public static final int[] ToggleView = { 2130772005, 2130772006, 2130772007, 2130772008, 2130772009, 2130772010, 2130772011, 2130772012, 2130772013 };
    public static final int ToggleView_buttonDrawable = 0;
    public static final int ToggleView_maskDrawable = 3;
    public static final int ToggleView_maskPaddingLeft = 7;
    public static final int ToggleView_maskPaddingRight = 8;
    public static final int ToggleView_offDrawable = 2;
    public static final int ToggleView_offTextColor = 5;
    public static final int ToggleView_onDrawable = 1;
    public static final int ToggleView_onTextColor = 4;
    public static final int ToggleView_overlap = 6;
    /**
     * Five entries; isPassword sits at 3 although its name sorts first.
     */
    public static final int[] labelInput = { 2130771974, 2130771975, 2130771976, 2130771977, 2130771978 };
    public static final int labelInput_isPassword = 3;
    public static final int labelInput_labelName = 0;
    public static final int labelInput_maxInputLength = 4;
    public static final int labelInput_miniInputHint = 2;
    public static final int labelInput_rightIcon = 1;
    /**
     * Twelve entries; tableType is at 0 and change_backgroud is last at 11.
     */
    public static final int[] tableView = { 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990 };
    public static final int tableView_arrow_type = 3;
    public static final int tableView_change_backgroud = 11;
    public static final int tableView_left_image = 6;
    public static final int tableView_left_imageHeight = 8;
    public static final int tableView_left_imageWidth = 7;
    public static final int tableView_left_largeSize = 9;
    public static final int tableView_left_text = 4;
    public static final int tableView_left_text_2 = 5;
    public static final int tableView_right_image = 10;
    public static final int tableView_show_arrow = 2;
    public static final int tableView_tableStyle = 1;
    public static final int tableView_tableType = 0;
}
