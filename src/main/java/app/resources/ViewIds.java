/*
 * Public static int values, one per named view field; none is final, so any code may reassign
 * them.
 */
package app.resources;

public abstract class ViewIds {

    /**
     * The values rise by one from titleView to gridView, then continue in a second run from
     * helpButton that skips one value between pageView and quitButton.
     */
    public static int titleView=2131296274,
    subtitleView=2131296275,
    iconImage=2131296276,
    actionButton=2131296277,
    backButton=2131296278,
    menuItem=2131296279,
    listView=2131296280,
    progressBar=2131296281,
    searchField=2131296282,
    toggleSwitch=2131296283,
    spinnerView=2131296284,
    tabLayout=2131296285,
    footerText=2131296286,
    headerText=2131296287,
    dialogFrame=2131296288,
    panelLayout=2131296289,
    cardView=2131296290,
    imageFrame=2131296291,
    scrollArea=2131296292,
    textLabel=2131296293,
    inputField=2131296294,
    checkBox=2131296295,
    radioButton=2131296296,
    dividerView=2131296297,
    previewImage=2131296298,
    badgeView=2131296299,
    aboutButton=2131296300,
    bannerView=2131296301,
    closeButton=2131296302,
    doneButton=2131296303,
    editButton=2131296304,
    frameLayout=2131296305,
    gridView=2131296306,
    helpButton=2131296866,
    infoText=2131296867,
    jumpButton=2131296868,
    keyField=2131296869,
    loadButton=2131296870,
    menuButton=2131296871,
    nextButton=2131296872,
    okButton=2131296873,
    pageView=2131296874,
    quitButton=2131296876,
    shareButton=2131296877,
    saveButton=2131296878;

}
