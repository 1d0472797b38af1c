package unnamed;

/**
 * Pixel rectangles for a 240x320 screen. Each field reads only fields declared above it; moving
 * one above a field it reads would make it see that field before it is initialized.
 */
public class LayoutConstants {
    public static final CellLayout screenRect = new CellLayout(0,0,240,320);
    /**
     * A separate object with the same values as screenRect, not a shared reference.
     */
    public static final CellLayout fullScreenRect = new CellLayout(screenRect.x, screenRect.y, screenRect.width, screenRect.height);
    public static final Size cornerOffset = new Size(10,10);
    public static final CellSize iconSize = new CellSize(18,21);
    /**
     * Width and height are negative, so the four values work as offsets rather than a drawable
     * area.
     */
    public static final CellLayout borderInset = new CellLayout(4,4,-6,-6);
    /**
     * Starts below the 54-pixel header and leaves a 22-pixel footer: height 320 - 54 - 22 = 244.
     */
    public static CellLayout contentRect = new CellLayout(0, 54, screenRect.width, screenRect.height - 54 - 22);
    public static CellLayout tabBarRect = new CellLayout(0, 36, screenRect.width, 180);
    public static CellLayout contentFullRect = new CellLayout(0, 0, contentRect.width, contentRect.height);
    /**
     * Everything above the footer: height 320 - 22 = 298.
     */
    public static CellLayout mainRect = new CellLayout(0, 0, screenRect.width,
                                               screenRect.height - 22);
    /**
     * Anchored to the bottom of mainRect with 6-pixel side margins: y = 298 - 63 = 235, width 240
     * - 12 = 228.
     */
    public static CellLayout bottomBarRect = new CellLayout(6,mainRect.height - 63,mainRect.width - 6 - 6,63);
    public static CellLayout thumbRect = new CellLayout(0,0,61,61);
    /**
     * titleRect width follows bottomBarRect: 228 - 71 = 157.
     */
    public static CellLayout iconRect = new CellLayout(7,7,49,49),
    titleRect = new CellLayout(71,22,bottomBarRect.width - 71,20);
    public static CellLayout iconBounds = new CellLayout(0,0,iconSize.width,iconSize.height);
    public static CellLayout headerRect = new CellLayout(0,0,screenRect.width,54),
    statusRect = new CellLayout(0,0,screenRect.width,24),
    badgeRect = new CellLayout(2,0,40,32),
    labelRect = new CellLayout(46,5,152,20),buttonRect = 
            new CellLayout(179,34,58,20);
    /**
     * y = 54 + 244 = 298, so the footer starts where contentRect ends and reaches the 320 screen
     * bottom.
     */
    public static CellLayout footerRect = new CellLayout(0,contentRect.y + contentRect.height,screenRect.width,22),
    leftButtonRect = new CellLayout(4,2,screenRect.width / 2 - 8,18),
    rightButtonRect = new CellLayout(screenRect.width / 2 - 30,2,
                                     screenRect.width / 2 + 30,18),
    dialogButtonRect = new CellLayout((screenRect.width - 170) / 2,
             screenRect.height - 60,170,23);
    /**
     * Same area as contentRect: y = 0 + 54, height 320 - 54 - 22 = 244.
     */
    public static CellLayout listRect = new CellLayout(0,headerRect.y + headerRect.height,screenRect.width,
                                               screenRect.height - headerRect.height - footerRect.height);
    /**
     * The same object as tabBarRect, captured at class load. tabBarRect is not final, so
     * reassigning it later does not change tabRect.
     */
    public static final CellLayout tabRect = tabBarRect;
    /**
     * Bottom 80 pixels of mainRect: y = 298 - 80 = 218.
     */
    public static final CellLayout lowerRect = new CellLayout(0,mainRect.height - 80,
                                                  mainRect.width,80),
                                                  panelRect = new CellLayout(3,0,234,73),
    thumbLargeRect = new CellLayout(16,5,61,61),
    thumbSmallRect = new CellLayout(23,12,49,49),
    iconLargeRect = new CellLayout(16,5,iconSize.width,iconSize.height), 
    cardRect = new CellLayout(87,2,134,60);
    public static final CellSize cardSize = new CellSize(135,70);
    public static final CellLayout itemRect = new CellLayout(0,0,134,18),
                                   rowRect = new CellLayout(0,17,134,18);
    public static final CellLayout captionRect = new CellLayout(0,35,106,13),
    subCaptionRect = new CellLayout(87,47,106,13);

    public static final CellLayout arrowRect = new CellLayout(117,5,7,5),
                                   arrowRectLower = new CellLayout(117,63,7,5),
    dotRect = new CellLayout(11,33,4,8),
    dotRectRight = new CellLayout(225,33,4,8);

    public static final CellLayout smallRect = new CellLayout(0,0,headerRect.width,headerRect.height),
    searchRect = new CellLayout(32,4,screenRect.width - 64,27), 
    pinRect = new CellLayout(93,94,55,15),
    bodyRect = new CellLayout(16,46,213,80),
    textRect = new CellLayout(10,24,198,22), bottomPanelRect = new CellLayout(0,206,240,89),
    bottomAreaRect = new CellLayout(0,smallRect.height,contentRect.width,screenRect.height - smallRect.height - footerRect.height),
    scrollbarRect = new CellLayout(231,2 + headerRect.height, 5, 240);
    
    public static final CellLayout separatorRect = new CellLayout(10,40,210,10),
                                   hintRect = new CellLayout(6,contentRect.height,228,0),
                                   tipRect = new CellLayout(4,0,220,24), hint2Rect = new CellLayout(10,contentRect.height,220,0), 
                                   tipSmallRect = new CellLayout(5,0,210,24), checkRect = new CellLayout(tipRect.width - 20,7,10,10);
    public static final CellSize checkSize = new CellSize(40,12);
    /**
     * contentRef shares contentRect's object as it was at class load. innerRect is 238 x 198 (244
     * - 46).
     */
    public static final CellLayout contentRef = contentRect, innerRect = new CellLayout(2,46,contentRef.width - 2,contentRef.height - 46);
    public static final CellLayout iconBoxRect = new CellLayout(7,5,49,49),
                                   iconFrameRect = new CellLayout(iconBoxRect.x - 1,iconBoxRect.y - 1,
                                                             iconBoxRect.width + 2,iconBoxRect.height + 2),
                                   menuItemRect = new CellLayout(65,12,166,20),
                                   menuItemRect2 = new CellLayout(65,31,166,20);
                                
    private static final CellSize markerSize = new CellSize(9,20);
    public static final CellLayout galleryRect = new CellLayout(12,74,219,210),
    chevronRect = new CellLayout(12,30,16,16), captionLongRect = new CellLayout(34,29,167,20),
    captionShortRect = new CellLayout(7,8,85,20);
    public static final CellLayout captionRightRect = new CellLayout(103,10,106,10);
    public static final CellLayout listPanelRect = new CellLayout(2,59,208,138);
    /**
     * Leaves markerSize.width on the left. Width 208 - 2*9 - 4 = 186.
     */
    public static final CellLayout listInnerRect = new CellLayout(markerSize.width,5,listPanelRect.width - 2 * markerSize.width - 4,122);
    public static final CellLayout fieldLabelRect = new CellLayout(8,12,100,18);
    public static final CellLayout fieldValueRect = new CellLayout(33,34,185,18);
    public static final CellLayout fieldIconRect = new CellLayout(14,33,16,16);
    public static final CellLayout fieldHintRect = new CellLayout(110,14,106,13);
    public static final CellSize itemSize = new CellSize(227,61);
    public static final CellLayout gridScreenRect = new CellLayout(0,0,contentRect.width,contentRect.height);
    public static final CellLayout gridHeaderRect = new CellLayout(2,2,236,32);
    public static final CellLayout gridRect = new CellLayout(6,7,210,210);
    public static final CellLayout sideBarRect = new CellLayout(231,23,5,227);
    public static final CellSize gridCellSize = new CellSize(61,61);
    
    public static final Size iconOffset = new Size(7,7),
                             zeroOffset = new Size(0,0);
    
    public static final CellLayout slideShowRect = new CellLayout(6,7,210,210);
    public static final CellSize slideCellSize = new CellSize(61,61);
    public static final CellLayout slideScrollRect = new CellLayout(231,12,5,228);
    /**
     * 18-pixel top and bottom margins: height 244 - 36 = 208.
     */
    public static final CellLayout messageRect = new CellLayout(16,18,208,contentRect.height - 36);
    public static final CellLayout detailScreenRect = new CellLayout(0,0,contentRect.width,contentRect.height);
    public static final CellLayout detailTopRect = new CellLayout(8,5,225,49);
    public static final CellLayout detailMiddleRect = new CellLayout(8,57,225,130);
    public static final CellLayout detailBottomRect = new CellLayout(8,190,225,49);
    public static final CellLayout logoRect = new CellLayout(0,9,44,32);
    public static final CellLayout logoGapRect = new CellLayout(0,13,0,22);
    public static final CellLayout infoRect = new CellLayout(5,5,215,54);
    public static final CellLayout infoTitleRect = new CellLayout(10,63,205,20);
    public static final CellLayout infoTextRect = new CellLayout(8,83,205,40);
    public static final CellLayout innerInset = new CellLayout(2,2,-4,-4);
    public static final CellLayout pageRect = new CellLayout(2,10,contentRect.width - 2,contentRect.height);
    public static final CellLayout pageHeaderRect = new CellLayout(0,0,contentRect.width,10);
    public static final CellLayout avatarRect = new CellLayout(7,7,49,49),tabRect2 = new CellLayout(61,12,153,20),tabRect3 = new CellLayout(61,31,153,20);
    
    public static int bannerWidth = 227;
    public static final CellLayout headRect = new CellLayout(4,3,232,35),
                                   subheadRect = new CellLayout(45,12,185,22),
    flagRect = new CellLayout(headRect.x + 9,headRect.y,27,35),
    flagRectWide = new CellLayout(headRect.x + 9,headRect.y,34,35),
    listBodyRect = new CellLayout(16,53,208,contentRect.height - 70),
    listRowRect = new CellLayout(10,subheadRect.y,220,22), 
    screenCopyRect = new CellLayout(contentRect.x,contentRect.y,contentRect.width,contentRect.height),
    innerScreenRect = new CellLayout(2,32,screenCopyRect.width - 2,screenCopyRect.height - 32);
    public static final CellSize largeIconSize = new CellSize(227,61);
    
    public static final CellLayout avatarRect2 = new CellLayout(7,7,49,49),tabRect4 = new CellLayout(62,12,127,20),
    tabRect5 = new CellLayout(62,31,153,20),
    badgeSmallRect = new CellLayout(190,9,32,22),
    
    badgeSmallRect2 = new CellLayout(190,11,32,22),menuRect = new CellLayout(65,12,166,20),
    menuRect2 = new CellLayout(65,31,166,20),avatarRect3 = new CellLayout(7,5,49,49),
    avatarFrameRect = new CellLayout(avatarRect3.x - 1,avatarRect3.y - 1,avatarRect3.width + 2,avatarRect3.height + 2),
    bottomFrameRect = new CellLayout(2,46,screenCopyRect.width - 2,screenCopyRect.height - 46),
    
    tabRect6 = new CellLayout(62,12,153,20);
    
    /**
     * Aliases share the same instances as the fields they name.
     */
    public static final CellLayout tabRectAlias = tabRect5,avatarAlias = avatarRect2, listAlias = listBodyRect;
}
