/*
 * Lazily loads and caches the application's bundled PNG images, one static field per image. Each
 * getter passes its field and a fixed resource path to loadImage, which creates the image only
 * while the field is null and otherwise hands back the cached one. The getter stores the result in
 * the field, so the first successful call loads the image and later calls reuse it, while a failed
 * load leaves the field null and the next call retries. getFavoriteIcon and getGenreIcon choose
 * the field and path by number.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class ImageRegistry {

    /**
     * Public fields can be read directly, but each stays null until its getter has run once;
     * setting one to null makes the next getter call load it again from its path.
     */
    public static Image loadingImage;
    public static Image brokenImage;
    public static Image glossIcon;
    /**
     * Filled only by getFavoriteIcon: indexes 1 to 8 use their own field, and favoriteIcon9 is the
     * fallback for every other index.
     */
    public static Image favoriteIcon1;
    public static Image favoriteIcon2;
    public static Image favoriteIcon3;
    public static Image favoriteIcon4;
    public static Image favoriteIcon5;
    public static Image favoriteIcon6;
    public static Image favoriteIcon7;
    public static Image favoriteIcon8;
    public static Image favoriteIcon9;
    /**
     * genreDefault is the fallback of getGenreIcon; the other genre fields are filled for indexes
     * 0 to 18, in the order of their file names.
     */
    public static Image genreDefault;
    public static Image genreActualidad;
    public static Image genreAdulto;
    public static Image genreCine;
    public static Image genreConcurso;
    public static Image genreCorazon;
    public static Image genreDeporte;
    public static Image genreDibujosAnimados;
    public static Image genreDocumental;
    public static Image genreEstiloDeVida;
    public static Image genreFinanzas;
    public static Image genreHumor;
    public static Image genreInfantil;
    public static Image genreMagazine;
    public static Image genreMusica;
    public static Image genreNoticias;
    public static Image genreReality;
    public static Image genreReportaje;
    public static Image genreSerie;
    public static Image genreZapping;
    /**
     * One arrow image per direction, each loaded from its own path under tv_screen.
     */
    public static Image epgArrowUp;
    public static Image epgArrowRight;
    public static Image epgArrowDown;
    public static Image epgArrowLeft;
    /**
     * Private, so it is reachable only through getSlideshowDefault.
     */
    private static Image slideshowDefault;
    public static Image mainBackground;
    public static Image viewSmall;
    public static Image viewLarge;
    public static Image myChannelsSelected;
    public static Image myChannelsUnselected;
    public static Image channelStoreSelected;
    public static Image channelStoreUnselected;
    public static Image disabledShade;
    public static Image submenuIndicator;
    /**
     * Private, so only their getters reach them: three frame pieces and three bar pieces of the
     * small progress bar, each split into left, center and right images.
     */
    private static Image progressCenterSmallFrame;
    private static Image progressLeftSmallFrame;
    private static Image progressRightSmallFrame;
    private static Image progressLeftSmallBar;
    private static Image progressCenterSmallBar;
    private static Image progressRightSmallBar;
    /**
     * Splash background and bar, again split into left, center and right images; private, so only
     * their getters reach them.
     */
    private static Image splashBgCenter;
    private static Image splashBgLeft;
    private static Image splashBgRight;
    private static Image splashBarLeft;
    private static Image splashBarCenter;
    private static Image splashBarRight;
    public static Image programPopupBackground;
    /**
     * Private, reached only through getGridIconBackground and getListItemBackground.
     */
    private static Image gridIconBackground;
    private static Image listItemBackground;
    public static Image svgLoadingBox;
    /**
     * Scrollbar thumb and track, each in top, middle and bottom pieces.
     */
    public static Image scrollbarTop;
    public static Image scrollbarMiddle;
    public static Image scrollbarBottom;
    public static Image scrollbarBgTop;
    public static Image scrollbarBgMiddle;
    public static Image scrollbarBgBottom;
    /**
     * Pieces of the options menu and its submenu, plus the two selectors and the background shade,
     * all from the options_menu_screen folder.
     */
    public static Image optionsTop;
    public static Image optionsMiddle;
    public static Image optionsBottom;
    public static Image optionsSubTop;
    public static Image optionsSubMiddle;
    public static Image optionsSubBottom;
    public static Image optionsSelector;
    public static Image optionsSubSelector;
    public static Image optionsBgShade;
    public static Image epgFrame;
    public static Image headerBarBackground;
    public static Image headerBarTv;
    public static Image bottomBarBackground;
    public static Image screenNameBackground;
    public static Image shopIcon;
    public static Image mySubscriptionsIcon;
    public static Image numOfChannelsBox;
    public static Image simpleIconBackground;

    /**
     * Every single-image getter follows this pattern: the result is written back to the field
     * before it is returned, so a null return means the resource could not be created.
     */
    public static Image getLoadingImage() {
        loadingImage = loadImage(loadingImage, "/images/image_loading.png");
        return loadingImage;
    }

    public static Image getBrokenImage() {
        brokenImage = loadImage(brokenImage, "/images/image_broken.png");
        return brokenImage;
    }

    public static Image getGlossIcon() {
        glossIcon = loadImage(glossIcon, "/images/icon_gloss.png");
        return glossIcon;
    }

    /**
     * Example: i = 3 loads favorites3.png into favoriteIcon3, while i = 0, 9, 12 or -1 match no
     * case and share favoriteIcon9.
     */
    public static Image getFavoriteIcon(int i) {
        switch (i) {
            case 1:
                favoriteIcon1 = loadImage(favoriteIcon1, "/images/favorites/favorites1.png");
                return favoriteIcon1;
            case 2:
                favoriteIcon2 = loadImage(favoriteIcon2, "/images/favorites/favorites2.png");
                return favoriteIcon2;
            case 3:
                favoriteIcon3 = loadImage(favoriteIcon3, "/images/favorites/favorites3.png");
                return favoriteIcon3;
            case 4:
                favoriteIcon4 = loadImage(favoriteIcon4, "/images/favorites/favorites4.png");
                return favoriteIcon4;
            case 5:
                favoriteIcon5 = loadImage(favoriteIcon5, "/images/favorites/favorites5.png");
                return favoriteIcon5;
            case 6:
                // Writes the same static field as the other cases do; the class prefix changes
                // nothing.
                ImageRegistry.favoriteIcon6 = loadImage(ImageRegistry.favoriteIcon6, "/images/favorites/favorites6.png");
                return favoriteIcon6;
            case 7:
                favoriteIcon7 = loadImage(favoriteIcon7, "/images/favorites/favorites7.png");
                return favoriteIcon7;
            case 8:
                favoriteIcon8 = loadImage(favoriteIcon8, "/images/favorites/favorites8.png");
                return favoriteIcon8;
        }
        // Fallback for every index outside 1 to 8, including 9 itself.
        favoriteIcon9 = loadImage(favoriteIcon9, "/images/favorites/favorites9.png");
        return favoriteIcon9;
    }

    /**
     * Indexes 0 to 18 each select one genre image; any other value, such as -1 or 19, falls
     * through to the default image instead of failing.
     */
    public static Image getGenreIcon(int i) {
        switch (i) {
            case 0:
                // Example: i = 2 returns genreCine, reading cine.png only on the first call.
                genreActualidad = loadImage(genreActualidad, "/images/guide/genres/actualidad.png");
                return genreActualidad;
            case 1:
                genreAdulto = loadImage(genreAdulto, "/images/guide/genres/adulto.png");
                return genreAdulto;
            case 2:
                genreCine = loadImage(genreCine, "/images/guide/genres/cine.png");
                return genreCine;
            case 3:
                genreConcurso = loadImage(genreConcurso, "/images/guide/genres/concurso.png");
                return genreConcurso;
            case 4:
                genreCorazon = loadImage(genreCorazon, "/images/guide/genres/corazon.png");
                return genreCorazon;
            case 5:
                genreDeporte = loadImage(genreDeporte, "/images/guide/genres/deporte.png");
                return genreDeporte;
            case 6:
                genreDibujosAnimados = loadImage(genreDibujosAnimados, "/images/guide/genres/dibujos_animados.png");
                return genreDibujosAnimados;
            case 7:
                genreDocumental = loadImage(genreDocumental, "/images/guide/genres/documental.png");
                return genreDocumental;
            case 8:
                genreEstiloDeVida = loadImage(genreEstiloDeVida, "/images/guide/genres/estilo_de_vida.png");
                return genreEstiloDeVida;
            case 9:
                genreFinanzas = loadImage(genreFinanzas, "/images/guide/genres/finanzas.png");
                return genreFinanzas;
            case 10:
                genreHumor = loadImage(genreHumor, "/images/guide/genres/humor.png");
                return genreHumor;
            case 11:
                genreInfantil = loadImage(genreInfantil, "/images/guide/genres/infantil.png");
                return genreInfantil;
            case 12:
                genreMagazine = loadImage(genreMagazine, "/images/guide/genres/magazine.png");
                return genreMagazine;
            case 13:
                genreMusica = loadImage(genreMusica, "/images/guide/genres/musica.png");
                return genreMusica;
            case 14:
                genreNoticias = loadImage(genreNoticias, "/images/guide/genres/noticias.png");
                return genreNoticias;
            case 15:
                genreReality = loadImage(genreReality, "/images/guide/genres/reality.png");
                return genreReality;
            case 16:
                genreReportaje = loadImage(genreReportaje, "/images/guide/genres/reportaje.png");
                return genreReportaje;
            case 17:
                genreSerie = loadImage(genreSerie, "/images/guide/genres/serie.png");
                return genreSerie;
            case 18:
                genreZapping = loadImage(genreZapping, "/images/guide/genres/zapping.png");
                return genreZapping;
        }
        // All unmatched indexes share this one cached default image.
        genreDefault = loadImage(genreDefault, "/images/guide/genres/default.png");
        return genreDefault;
    }

    public static Image getEpgArrowUp() {
        epgArrowUp = loadImage(epgArrowUp, "/images/tv_screen/epg_area_arrow_up.png");
        return epgArrowUp;
    }

    public static Image getEpgArrowRight() {
        epgArrowRight = loadImage(epgArrowRight, "/images/tv_screen/epg_area_arrow_right.png");
        return epgArrowRight;
    }

    public static Image getEpgArrowDown() {
        epgArrowDown = loadImage(epgArrowDown, "/images/tv_screen/epg_area_arrow_down.png");
        return epgArrowDown;
    }

    public static Image getEpgArrowLeft() {
        epgArrowLeft = loadImage(epgArrowLeft, "/images/tv_screen/epg_area_arrow_left.png");
        return epgArrowLeft;
    }

    /**
     * The only way to reach the private slideshowDefault field from outside the class.
     */
    public static Image getSlideshowDefault() {
        slideshowDefault = loadImage(slideshowDefault, "/images/default_slideshow_image.png");
        return slideshowDefault;
    }

    public static Image getMainBackground() {
        mainBackground = loadImage(mainBackground, "/images/main_background.png");
        return mainBackground;
    }

    /**
     * The small and large view icons are separate images, each cached in its own field.
     */
    public static Image getViewSmall() {
        viewSmall = loadImage(viewSmall, "/images/main_screen/view_small.png");
        return viewSmall;
    }

    public static Image getViewLarge() {
        viewLarge = loadImage(viewLarge, "/images/main_screen/view_large.png");
        return viewLarge;
    }

    /**
     * Selected and unselected variants have separate fields, so each state is loaded only when it
     * is first requested.
     */
    public static Image getMyChannelsSelected() {
        myChannelsSelected = loadImage(myChannelsSelected, "/images/main_screen/mychannels_icon_selected.png");
        return myChannelsSelected;
    }

    public static Image getMyChannelsUnselected() {
        myChannelsUnselected = loadImage(myChannelsUnselected, "/images/main_screen/mychannels_icon_unselected.png");
        return myChannelsUnselected;
    }

    public static Image getChannelStoreSelected() {
        channelStoreSelected = loadImage(channelStoreSelected, "/images/main_screen/channelstore_icon_selected.png");
        return channelStoreSelected;
    }

    public static Image getChannelStoreUnselected() {
        channelStoreUnselected = loadImage(channelStoreUnselected, "/images/main_screen/channelstore_icon_unselected.png");
        return channelStoreUnselected;
    }

    public static Image getDisabledShade() {
        disabledShade = loadImage(disabledShade, "/images/main_screen/disabled_shade.png");
        return disabledShade;
    }

    /**
     * Loaded from the options_menu_screen folder, unlike the main_screen images just above.
     */
    public static Image getSubmenuIndicator() {
        submenuIndicator = loadImage(submenuIndicator, "/images/options_menu_screen/submenuindicator.png");
        return submenuIndicator;
    }

    /**
     * Each of the six progress bar getters loads one piece; a null from any of them means only
     * that piece failed to load.
     */
    public static Image getProgressCenterSmallFrame() {
        progressCenterSmallFrame = loadImage(progressCenterSmallFrame, "/images/progressbar/center_small_frame_progressbar.png");
        return progressCenterSmallFrame;
    }

    public static Image getProgressLeftSmallFrame() {
        progressLeftSmallFrame = loadImage(progressLeftSmallFrame, "/images/progressbar/left_small_frame_progressbar.png");
        return progressLeftSmallFrame;
    }

    public static Image getProgressRightSmallFrame() {
        progressRightSmallFrame = loadImage(progressRightSmallFrame, "/images/progressbar/right_small_frame_progressbar.png");
        return progressRightSmallFrame;
    }

    public static Image getProgressLeftSmallBar() {
        progressLeftSmallBar = loadImage(progressLeftSmallBar, "/images/progressbar/left_small_bar_progressbar.png");
        return progressLeftSmallBar;
    }

    public static Image getProgressCenterSmallBar() {
        progressCenterSmallBar = loadImage(progressCenterSmallBar, "/images/progressbar/center_small_bar_progressbar.png");
        return progressCenterSmallBar;
    }

    public static Image getProgressRightSmallBar() {
        progressRightSmallBar = loadImage(progressRightSmallBar, "/images/progressbar/right_small_bar_progressbar.png");
        return progressRightSmallBar;
    }

    /**
     * The splash getters mirror the progress bar ones: three background pieces and three bar
     * pieces, each loaded and cached on its own.
     */
    public static Image getSplashBgCenter() {
        splashBgCenter = loadImage(splashBgCenter, "/images/progressbar/splash_bg_center.png");
        return splashBgCenter;
    }

    public static Image getSplashBgLeft() {
        splashBgLeft = loadImage(splashBgLeft, "/images/progressbar/splash_bg_left.png");
        return splashBgLeft;
    }

    public static Image getSplashBgRight() {
        splashBgRight = loadImage(splashBgRight, "/images/progressbar/splash_bg_right.png");
        return splashBgRight;
    }

    public static Image getSplashBarLeft() {
        splashBarLeft = loadImage(splashBarLeft, "/images/progressbar/splash_bar_left.png");
        return splashBarLeft;
    }

    public static Image getSplashBarCenter() {
        splashBarCenter = loadImage(splashBarCenter, "/images/progressbar/splash_bar_center.png");
        return splashBarCenter;
    }

    public static Image getSplashBarRight() {
        splashBarRight = loadImage(splashBarRight, "/images/progressbar/splash_bar_right.png");
        return splashBarRight;
    }

    /**
     * Kept in a public field, unlike the two background images that follow, whose fields are
     * private.
     */
    public static Image getProgramPopupBackground() {
        programPopupBackground = loadImage(programPopupBackground, "/images/guide/program_popup_background.png");
        return programPopupBackground;
    }

    public static Image getGridIconBackground() {
        gridIconBackground = loadImage(gridIconBackground, "/images/grid_icon_background_unselected.png");
        return gridIconBackground;
    }

    public static Image getListItemBackground() {
        listItemBackground = loadImage(listItemBackground, "/images/list_item_background_unselected.png");
        return listItemBackground;
    }

    public static Image getSvgLoadingBox() {
        svgLoadingBox = loadImage(svgLoadingBox, "/images/svg_loading_box_background.png");
        return svgLoadingBox;
    }

    /**
     * Thumb pieces; the getters with Bg in their names return the matching track pieces.
     */
    public static Image getScrollbarTop() {
        scrollbarTop = loadImage(scrollbarTop, "/images/scrollbar/top.png");
        return scrollbarTop;
    }

    public static Image getScrollbarMiddle() {
        scrollbarMiddle = loadImage(scrollbarMiddle, "/images/scrollbar/middle.png");
        return scrollbarMiddle;
    }

    public static Image getScrollbarBottom() {
        scrollbarBottom = loadImage(scrollbarBottom, "/images/scrollbar/bottom.png");
        return scrollbarBottom;
    }

    public static Image getScrollbarBgTop() {
        scrollbarBgTop = loadImage(scrollbarBgTop, "/images/scrollbar/bg_top.png");
        return scrollbarBgTop;
    }

    public static Image getScrollbarBgMiddle() {
        scrollbarBgMiddle = loadImage(scrollbarBgMiddle, "/images/scrollbar/bg_middle.png");
        return scrollbarBgMiddle;
    }

    public static Image getScrollbarBgBottom() {
        scrollbarBgBottom = loadImage(scrollbarBgBottom, "/images/scrollbar/bg_bottom.png");
        return scrollbarBgBottom;
    }

    /**
     * Main menu pieces; the getters with Sub in their names load the submenu variants from sub_
     * paths in the same folder.
     */
    public static Image getOptionsTop() {
        optionsTop = loadImage(optionsTop, "/images/options_menu_screen/top.png");
        return optionsTop;
    }

    public static Image getOptionsMiddle() {
        optionsMiddle = loadImage(optionsMiddle, "/images/options_menu_screen/middle.png");
        return optionsMiddle;
    }

    public static Image getOptionsBottom() {
        optionsBottom = loadImage(optionsBottom, "/images/options_menu_screen/bottom.png");
        return optionsBottom;
    }

    public static Image getOptionsSubTop() {
        optionsSubTop = loadImage(optionsSubTop, "/images/options_menu_screen/sub_top.png");
        return optionsSubTop;
    }

    public static Image getOptionsSubMiddle() {
        optionsSubMiddle = loadImage(optionsSubMiddle, "/images/options_menu_screen/sub_middle.png");
        return optionsSubMiddle;
    }

    public static Image getOptionsSubBottom() {
        optionsSubBottom = loadImage(optionsSubBottom, "/images/options_menu_screen/sub_bottom.png");
        return optionsSubBottom;
    }

    /**
     * There are two selectors, one for the main menu and one for the submenu.
     */
    public static Image getOptionsSelector() {
        optionsSelector = loadImage(optionsSelector, "/images/options_menu_screen/selector.png");
        return optionsSelector;
    }

    public static Image getOptionsSubSelector() {
        optionsSubSelector = loadImage(optionsSubSelector, "/images/options_menu_screen/sub_selector.png");
        return optionsSubSelector;
    }

    public static Image getOptionsBgShade() {
        optionsBgShade = loadImage(optionsBgShade, "/images/options_menu_screen/bg_shade.png");
        return optionsBgShade;
    }

    /**
     * Touches the resource only when current is null; a non-null current is returned as it is, so
     * each field's image is created once. Image.createImage reads a resource bundled with the
     * application and throws IOException if it is missing or cannot be decoded; that, or any other
     * Exception, returns current, which is null at that point. An OutOfMemoryError asks
     * System.gc() to free memory and returns null, so the caller's field stays null and a later
     * call retries.
     */
    public static Image loadImage(Image current, String path) {
        try {
            if (current == null) {
                return Image.createImage(path);
            }
            return current;
        } catch (OutOfMemoryError e) {
            System.gc();
            return null;
        } catch (Exception e2) {
            return current;
        }
    }

    /**
     * Loaded from the tv_screen folder, like the four arrow images.
     */
    public static Image getEpgFrame() {
        epgFrame = loadImage(epgFrame, "/images/tv_screen/epg_area_frame.png");
        return epgFrame;
    }

    public static Image getHeaderBarBackground() {
        headerBarBackground = loadImage(headerBarBackground, "/images/header_bar_background.png");
        return headerBarBackground;
    }

    /**
     * This file name differs in case from the others, and resource lookup is case-sensitive, so
     * the entry in the application archive must match it exactly.
     */
    public static Image getHeaderBarTv() {
        headerBarTv = loadImage(headerBarTv, "/images/Header_bar_TV_QVGA.png");
        return headerBarTv;
    }

    public static Image getBottomBarBackground() {
        bottomBarBackground = loadImage(bottomBarBackground, "/images/bottom_bar_background.png");
        return bottomBarBackground;
    }

    public static Image getScreenNameBackground() {
        screenNameBackground = loadImage(screenNameBackground, "/images/screen_name_background.png");
        return screenNameBackground;
    }

    public static Image getShopIcon() {
        shopIcon = loadImage(shopIcon, "/images/screen_icons/shop.png");
        return shopIcon;
    }

    public static Image getMySubscriptionsIcon() {
        mySubscriptionsIcon = loadImage(mySubscriptionsIcon, "/images/screen_icons/my_subscriptions.png");
        return mySubscriptionsIcon;
    }

    public static Image getNumOfChannelsBox() {
        numOfChannelsBox = loadImage(numOfChannelsBox, "/images/num_of_channels_box.png");
        return numOfChannelsBox;
    }

    /**
     * No method in this class ever sets a field back to null, so once an image is loaded it stays
     * cached for the life of the class.
     */
    public static Image getSimpleIconBackground() {
        simpleIconBackground = loadImage(simpleIconBackground, "/images/simple_icon_background.png");
        return simpleIconBackground;
    }
}
