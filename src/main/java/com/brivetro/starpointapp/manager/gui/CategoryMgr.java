/*
 * Resizes and styles the views of a category picker so a layout designed for a 600-wide, 1024-high
 * screen fits the current display. It reads the display size in pixels and turns it into a
 * vertical and a horizontal scale factor. It then multiplies fixed reference sizes by those
 * factors and writes the results into each view's existing layout params, typeface and pixel text
 * size. The layout is a header, nine category rows that share one pattern (background, row height,
 * icon, label, tick), and a bottom bar with two buttons. Nothing is stored between calls, so each
 * call recomputes everything from the current display.
 */
package com.brivetro.starpointapp.manager.gui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetro.starpointapp.R;

/**
 * Holds only a static helper and no state, so callers never need an instance.
 */
public class CategoryMgr
{
    /**
     * The activity's content view must already contain every id used below. Otherwise findViewById
     * returns null and the first dereference throws a NullPointerException. Each row must sit in a
     * LinearLayout and each icon, label and tick in a RelativeLayout, or the layout-params casts
     * throw ClassCastException. Params are changed in place and never passed back through
     * setLayoutParams, so the new sizes reach the screen on the views' next layout pass.
     */
    public static void InitGui( Activity activity )
    {
        // Get screen size and resolution
        Display mDisplay =
                ( (WindowManager) activity.getSystemService( Context.WINDOW_SERVICE ) )
                        .getDefaultDisplay();

        // Both values are in pixels and follow the current orientation, so rotating the device
        // swaps them and changes both scale factors on the next call.
        int screenHeight = mDisplay.getHeight();
        int screenWidth = mDisplay.getWidth();

        // Scale factors relative to a 600x1024 reference layout
        float height = (float) screenHeight / (float) 1024;
        // The float casts avoid integer division. On a 720x1280 screen this gives height =
        // 1280/1024 = 1.25 and width = 720/600 = 1.2, where integer division would yield 1 for
        // both.
        float width = (float) screenWidth / (float) 600;

        // The typeface is loaded from the APK assets on every call and not cached. A missing asset
        // makes createFromAsset throw at runtime, before any view is touched.
        Typeface faceBold =
                Typeface.createFromAsset( activity.getAssets(), "fonts/Axiata Bold.otf" );

        Typeface faceBook =
                Typeface.createFromAsset( activity.getAssets(), "fonts/Axiata Book.otf" );

        // Text sizes scale by the height factor only, so on a wide but short screen text stays
        // small relative to row width. At a factor of 1.25, 32 becomes 40 px.
        float txtSize48 = 48 * height;
        float txtSize40 = 40 * height;
        float txtSize32 = 32 * height;
        float txtSize28 = 28 * height;

        // //////// Category layout /////////////////////////

        RelativeLayout optionCategoryHeader =
                (RelativeLayout) activity.findViewById( R.id.optionCategoryHeader );

        // Casts to LinearLayout.LayoutParams because the header's parent is expected to be a
        // LinearLayout; any other parent type fails here.
        LinearLayout.LayoutParams optionCategoryHeaderPrams =
                (LinearLayout.LayoutParams) optionCategoryHeader.getLayoutParams();

        // The (int) cast truncates toward zero, so 80 × 1.25 = 100 px, while a factor of 1.26
        // gives 100.8 and still 100 px.
        optionCategoryHeaderPrams.height = (int) ( 80 * height );

        TextView optionCategoryText =
                (TextView) activity.findViewById( R.id.optionCategoryText );

        optionCategoryText.setTypeface( faceBold );
        // COMPLEX_UNIT_PX makes the size raw pixels, matching the pixel math above. The
        // one-argument setTextSize would read it as sp and scale it again by density and the
        // user's font setting.
        optionCategoryText.setTextSize( TypedValue.COMPLEX_UNIT_PX, txtSize32 );

        RelativeLayout dialogProductLayout =
                (RelativeLayout) activity.findViewById( R.id.dialogProductLayout );

        // Setting the background here replaces whatever background the layout XML gave this row.
        dialogProductLayout.setBackgroundResource( R.drawable.category_item_bg );

        LinearLayout.LayoutParams dialogProductLayoutParams =
                (LinearLayout.LayoutParams) dialogProductLayout.getLayoutParams();

        // Every category row uses the same 93-unit height; at 1.25 that is 116.25, truncated to
        // 116 px.
        dialogProductLayoutParams.height = (int) ( 93 * height );

        ImageView dialogProductIco =
                (ImageView) activity.findViewById( R.id.dialogProductIco );

        // The icon, label and tick live inside the row's RelativeLayout, hence the
        // RelativeLayout.LayoutParams cast.
        RelativeLayout.LayoutParams dialogProductIcoParams =
                (RelativeLayout.LayoutParams) dialogProductIco.getLayoutParams();

        // Height uses the vertical factor and width the horizontal one, so icons stretch when the
        // screen's proportions differ from 600:1024. On 720x1280 this icon becomes 56 px high (45
        // × 1.25) and 37 px wide (31 × 1.2).
        dialogProductIcoParams.height = (int) ( 45 * height );
        dialogProductIcoParams.width = (int) ( 31 * width );

        // Icon left offsets are 35 or 32 reference units depending on the row, lining up icons of
        // different widths.
        dialogProductIcoParams.leftMargin = (int) ( 35 * width );

        TextView dialogProductText =
                (TextView) activity.findViewById( R.id.dialogProductText );

        dialogProductText.setTypeface( faceBook );
        dialogProductText.setTextSize( TypedValue.COMPLEX_UNIT_PX, txtSize32 );

        RelativeLayout.LayoutParams dialogProductTextParams =
                (RelativeLayout.LayoutParams) dialogProductText.getLayoutParams();

        // Labels in every row start 150 reference units in. Across all nine rows, icon margin plus
        // icon width is at most 79 units (32 + 47 in the eAndM row), and both scale by the same
        // width factor, so the gap stays at any screen width.
        dialogProductTextParams.leftMargin = (int) ( 150 * width );

        ImageView dialogProductTic =
                (ImageView) activity.findViewById( R.id.dialogProductTic );

        RelativeLayout.LayoutParams dialogProductTicParams =
                (RelativeLayout.LayoutParams) dialogProductTic.getLayoutParams();

        // The tick is 46 by 48 reference units with a 25-unit right margin in all nine rows, so
        // the ticks form one aligned column.
        dialogProductTicParams.height = (int) ( 46 * height );
        dialogProductTicParams.width = (int) ( 48 * width );

        dialogProductTicParams.rightMargin = (int) ( 25 * width );

        // Same row pattern as above; only the icon dimensions differ from row to row.
        RelativeLayout phoneLayout =
                (RelativeLayout) activity.findViewById( R.id.phoneLayout );

        phoneLayout.setBackgroundResource( R.drawable.category_item_bg );

        LinearLayout.LayoutParams phoneLayoutParams =
                (LinearLayout.LayoutParams) phoneLayout.getLayoutParams();

        phoneLayoutParams.height = (int) ( 93 * height );

        ImageView phoneIco =
                (ImageView) activity.findViewById( R.id.phoneIco );

        RelativeLayout.LayoutParams phoneIcoParams =
                (RelativeLayout.LayoutParams) phoneIco.getLayoutParams();

        // A narrow icon: 26 wide against 46 high, about 31 × 55 px at the 1.2/1.25 factors.
        phoneIcoParams.height = (int) ( 46 * height );
        phoneIcoParams.width = (int) ( 26 * width );

        phoneIcoParams.leftMargin = (int) ( 35 * width );

        TextView phoneText = (TextView) activity.findViewById( R.id.phoneText );

        phoneText.setTypeface( faceBook );
        phoneText.setTextSize( TypedValue.COMPLEX_UNIT_PX, txtSize32 );

        RelativeLayout.LayoutParams phoneTextParams =
                (RelativeLayout.LayoutParams) phoneText.getLayoutParams();

        phoneTextParams.leftMargin = (int) ( 150 * width );

        ImageView phoneTic = (ImageView) activity.findViewById( R.id.phoneTic );

        RelativeLayout.LayoutParams phoneTicParams =
                (RelativeLayout.LayoutParams) phoneTic.getLayoutParams();

        phoneTicParams.height = (int) ( 46 * height );
        phoneTicParams.width = (int) ( 48 * width );

        phoneTicParams.rightMargin = (int) ( 25 * width );

        // Same row pattern; this icon uses the 32-unit left margin.
        RelativeLayout eAndMLayout =
                (RelativeLayout) activity.findViewById( R.id.eAndMLayout );

        eAndMLayout.setBackgroundResource( R.drawable.category_item_bg );

        LinearLayout.LayoutParams eAndMLayoutParams =
                (LinearLayout.LayoutParams) eAndMLayout.getLayoutParams();

        eAndMLayoutParams.height = (int) ( 93 * height );

        ImageView eAndMIco = (ImageView) activity.findViewById( R.id.eAndMIco );

        RelativeLayout.LayoutParams eAndMIcoParams =
                (RelativeLayout.LayoutParams) eAndMIco.getLayoutParams();

        // The widest icon of all the rows, 47 units; at width factor 1.2 it becomes 56 px (56.4
        // truncated).
        eAndMIcoParams.height = (int) ( 48 * height );
        eAndMIcoParams.width = (int) ( 47 * width );

        eAndMIcoParams.leftMargin = (int) ( 32 * width );

        TextView eAndMText = (TextView) activity.findViewById( R.id.eAndMText );

        eAndMText.setTypeface( faceBook );
        eAndMText.setTextSize( TypedValue.COMPLEX_UNIT_PX, txtSize32 );

        RelativeLayout.LayoutParams eAndMTextParams =
                (RelativeLayout.LayoutParams) eAndMText.getLayoutParams();

        eAndMTextParams.leftMargin = (int) ( 150 * width );

        ImageView eAndMTic = (ImageView) activity.findViewById( R.id.eAndMTic );

        RelativeLayout.LayoutParams eAndMTicParams =
                (RelativeLayout.LayoutParams) eAndMTic.getLayoutParams();

        eAndMTicParams.height = (int) ( 46 * height );
        eAndMTicParams.width = (int) ( 48 * width );

        eAndMTicParams.rightMargin = (int) ( 25 * width );

        // Same row pattern, repeated with its own ids.
        RelativeLayout foodAndBevLayout =
                (RelativeLayout) activity.findViewById( R.id.foodAndBevLayout );

        foodAndBevLayout.setBackgroundResource( R.drawable.category_item_bg );

        LinearLayout.LayoutParams foodAndBevLayoutParams =
                (LinearLayout.LayoutParams) foodAndBevLayout.getLayoutParams();

        foodAndBevLayoutParams.height = (int) ( 93 * height );

        ImageView foodAndBevIco =
                (ImageView) activity.findViewById( R.id.foodAndBevIco );

        RelativeLayout.LayoutParams foodAndBevIcoParams =
                (RelativeLayout.LayoutParams) foodAndBevIco.getLayoutParams();

        // 50 × 1.25 = 62.5, truncated to 62 px high; the icon is taller than the 46-unit tick
        // beside it.
        foodAndBevIcoParams.height = (int) ( 50 * height );
        foodAndBevIcoParams.width = (int) ( 38 * width );

        foodAndBevIcoParams.leftMargin = (int) ( 32 * width );

        TextView foodAndBevText =
                (TextView) activity.findViewById( R.id.foodAndBevText );

        foodAndBevText.setTypeface( faceBook );
        foodAndBevText.setTextSize( TypedValue.COMPLEX_UNIT_PX, txtSize32 );

        RelativeLayout.LayoutParams foodAndBevTextParams =
                (RelativeLayout.LayoutParams) foodAndBevText.getLayoutParams();

        foodAndBevTextParams.leftMargin = (int) ( 150 * width );

        ImageView foodAndBevTic =
                (ImageView) activity.findViewById( R.id.foodAndBevTic );

        RelativeLayout.LayoutParams foodAndBevTicParams =
                (RelativeLayout.LayoutParams) foodAndBevTic.getLayoutParams();

        foodAndBevTicParams.height = (int) ( 46 * height );
        foodAndBevTicParams.width = (int) ( 48 * width );

        foodAndBevTicParams.rightMargin = (int) ( 25 * width );

        // Same row pattern, repeated with its own ids.
        RelativeLayout flowAndGiftLayout =
                (RelativeLayout) activity.findViewById( R.id.flowAndGiftLayout );

        flowAndGiftLayout.setBackgroundResource( R.drawable.category_item_bg );

        LinearLayout.LayoutParams flowAndGiftLayoutParams =
                (LinearLayout.LayoutParams) flowAndGiftLayout.getLayoutParams();

        flowAndGiftLayoutParams.height = (int) ( 93 * height );

        ImageView flowAndGiftIco =
                (ImageView) activity.findViewById( R.id.flowAndGiftIco );

        RelativeLayout.LayoutParams flowAndGiftIcoParams =
                (RelativeLayout.LayoutParams) flowAndGiftIco.getLayoutParams();

        // Same height as the previous row's icon but 2 units wider.
        flowAndGiftIcoParams.height = (int) ( 50 * height );
        flowAndGiftIcoParams.width = (int) ( 40 * width );

        flowAndGiftIcoParams.leftMargin = (int) ( 32 * width );

        TextView flowAndGiftText =
                (TextView) activity.findViewById( R.id.flowAndGiftText );

        flowAndGiftText.setTypeface( faceBook );
        flowAndGiftText.setTextSize( TypedValue.COMPLEX_UNIT_PX, txtSize32 );

        RelativeLayout.LayoutParams flowAndGiftTextParams =
                (RelativeLayout.LayoutParams) flowAndGiftText.getLayoutParams();

        flowAndGiftTextParams.leftMargin = (int) ( 150 * width );

        ImageView flowAndGiftTic =
                (ImageView) activity.findViewById( R.id.flowAndGiftTic );

        RelativeLayout.LayoutParams flowAndGiftTicParams =
                (RelativeLayout.LayoutParams) flowAndGiftTic.getLayoutParams();

        flowAndGiftTicParams.height = (int) ( 46 * height );
        flowAndGiftTicParams.width = (int) ( 48 * width );

        flowAndGiftTicParams.rightMargin = (int) ( 25 * width );

        // Same row pattern, back to the 35-unit icon margin.
        RelativeLayout healthAndFitnessLayout =
                (RelativeLayout) activity.findViewById( R.id.healthAndFitnessLayout );

        healthAndFitnessLayout.setBackgroundResource( R.drawable.category_item_bg );

        LinearLayout.LayoutParams healthAndFitnessLayoutParams =
                (LinearLayout.LayoutParams) healthAndFitnessLayout.getLayoutParams();

        healthAndFitnessLayoutParams.height = (int) ( 93 * height );

        ImageView healthAndFitnessIco =
                (ImageView) activity.findViewById( R.id.healthAndFitnessIco );

        RelativeLayout.LayoutParams healthAndFitnessIcoParams =
                (RelativeLayout.LayoutParams) healthAndFitnessIco.getLayoutParams();

        // The tallest icon, 54 units. In a 93-unit row it leaves 39 units of vertical space at any
        // scale, since both use the height factor.
        healthAndFitnessIcoParams.height = (int) ( 54 * height );
        healthAndFitnessIcoParams.width = (int) ( 32 * width );

        healthAndFitnessIcoParams.leftMargin = (int) ( 35 * width );

        TextView healthAndFitnessText =
                (TextView) activity.findViewById( R.id.healthAndFitnessText );

        healthAndFitnessText.setTypeface( faceBook );
        healthAndFitnessText.setTextSize( TypedValue.COMPLEX_UNIT_PX, txtSize32 );

        RelativeLayout.LayoutParams healthAndFitnessTextParams =
                (RelativeLayout.LayoutParams) healthAndFitnessText.getLayoutParams();

        healthAndFitnessTextParams.leftMargin = (int) ( 150 * width );

        ImageView healthAndFitnessTic =
                (ImageView) activity.findViewById( R.id.healthAndFitnessTic );

        RelativeLayout.LayoutParams healthAndFitnessTicParams =
                (RelativeLayout.LayoutParams) healthAndFitnessTic.getLayoutParams();

        healthAndFitnessTicParams.height = (int) ( 46 * height );
        healthAndFitnessTicParams.width = (int) ( 48 * width );

        healthAndFitnessTicParams.rightMargin = (int) ( 25 * width );

        // Same row pattern, repeated with its own ids.
        RelativeLayout houseHoldNeedLayout =
                (RelativeLayout) activity.findViewById( R.id.houseHoldNeedLayout );

        houseHoldNeedLayout.setBackgroundResource( R.drawable.category_item_bg );

        LinearLayout.LayoutParams houseHoldNeedLayoutParams =
                (LinearLayout.LayoutParams) houseHoldNeedLayout.getLayoutParams();

        houseHoldNeedLayoutParams.height = (int) ( 93 * height );

        ImageView houseHoldNeedIco =
                (ImageView) activity.findViewById( R.id.houseHoldNeedIco );

        RelativeLayout.LayoutParams houseHoldNeedIcoParams =
                (RelativeLayout.LayoutParams) houseHoldNeedIco.getLayoutParams();

        // This icon is slightly wider (43) than high (41), unlike most other row icons.
        houseHoldNeedIcoParams.height = (int) ( 41 * height );
        houseHoldNeedIcoParams.width = (int) ( 43 * width );

        houseHoldNeedIcoParams.leftMargin = (int) ( 32 * width );

        TextView houseHoldNeedText =
                (TextView) activity.findViewById( R.id.houseHoldNeedText );

        houseHoldNeedText.setTypeface( faceBook );
        houseHoldNeedText.setTextSize( TypedValue.COMPLEX_UNIT_PX, txtSize32 );

        RelativeLayout.LayoutParams houseHoldNeedTextParams =
                (RelativeLayout.LayoutParams) houseHoldNeedText.getLayoutParams();

        houseHoldNeedTextParams.leftMargin = (int) ( 150 * width );

        ImageView houseHoldNeedTic =
                (ImageView) activity.findViewById( R.id.houseHoldNeedTic );

        RelativeLayout.LayoutParams houseHoldNeedTicParams =
                (RelativeLayout.LayoutParams) houseHoldNeedTic.getLayoutParams();

        houseHoldNeedTicParams.height = (int) ( 46 * height );
        houseHoldNeedTicParams.width = (int) ( 48 * width );

        houseHoldNeedTicParams.rightMargin = (int) ( 25 * width );

        // Same row pattern, repeated with its own ids.
        RelativeLayout lifeStyleLayout =
                (RelativeLayout) activity.findViewById( R.id.lifeStyleLayout );

        lifeStyleLayout.setBackgroundResource( R.drawable.category_item_bg );

        LinearLayout.LayoutParams lifeStyleLayoutParams =
                (LinearLayout.LayoutParams) lifeStyleLayout.getLayoutParams();

        lifeStyleLayoutParams.height = (int) ( 93 * height );

        ImageView lifeStyleIco = (ImageView) activity.findViewById( R.id.lifeStyleIco );

        RelativeLayout.LayoutParams lifeStyleIcoParams =
                (RelativeLayout.LayoutParams) lifeStyleIco.getLayoutParams();

        // Square in reference units, but on 720x1280 it ends up 52 px high and 50 px wide because
        // the two factors differ.
        lifeStyleIcoParams.height = (int) ( 42 * height );
        lifeStyleIcoParams.width = (int) ( 42 * width );

        lifeStyleIcoParams.leftMargin = (int) ( 32 * width );

        TextView lifeStyleText = (TextView) activity.findViewById( R.id.lifeStyleText );

        lifeStyleText.setTypeface( faceBook );
        lifeStyleText.setTextSize( TypedValue.COMPLEX_UNIT_PX, txtSize32 );

        RelativeLayout.LayoutParams lifeStyleTextParams =
                (RelativeLayout.LayoutParams) lifeStyleText.getLayoutParams();

        lifeStyleTextParams.leftMargin = (int) ( 150 * width );

        ImageView lifeStyleTic = (ImageView) activity.findViewById( R.id.lifeStyleTic );

        RelativeLayout.LayoutParams lifeStyleTicParams =
                (RelativeLayout.LayoutParams) lifeStyleTic.getLayoutParams();

        lifeStyleTicParams.height = (int) ( 46 * height );
        lifeStyleTicParams.width = (int) ( 48 * width );

        lifeStyleTicParams.rightMargin = (int) ( 25 * width );

        // The last category row, styled like the others.
        RelativeLayout otherLayout =
                (RelativeLayout) activity.findViewById( R.id.otherLayout );

        otherLayout.setBackgroundResource( R.drawable.category_item_bg );

        LinearLayout.LayoutParams otherLayoutParams =
                (LinearLayout.LayoutParams) otherLayout.getLayoutParams();

        otherLayoutParams.height = (int) ( 93 * height );

        ImageView otherIco = (ImageView) activity.findViewById( R.id.otherIco );

        RelativeLayout.LayoutParams otherIcoParams =
                (RelativeLayout.LayoutParams) otherIco.getLayoutParams();

        // Square 38-unit icon; the truncation rule still applies, so 38 × 1.2 = 45.6 becomes 45
        // px.
        otherIcoParams.height = (int) ( 38 * height );
        otherIcoParams.width = (int) ( 38 * width );

        otherIcoParams.leftMargin = (int) ( 32 * width );

        TextView otherText = (TextView) activity.findViewById( R.id.otherText );

        otherText.setTypeface( faceBook );
        otherText.setTextSize( TypedValue.COMPLEX_UNIT_PX, txtSize32 );

        RelativeLayout.LayoutParams otherTextParams =
                (RelativeLayout.LayoutParams) otherText.getLayoutParams();

        otherTextParams.leftMargin = (int) ( 150 * width );

        ImageView otherTic = (ImageView) activity.findViewById( R.id.otherTic );

        RelativeLayout.LayoutParams otherTicParams =
                (RelativeLayout.LayoutParams) otherTic.getLayoutParams();

        otherTicParams.height = (int) ( 46 * height );
        otherTicParams.width = (int) ( 48 * width );

        otherTicParams.rightMargin = (int) ( 25 * width );

        // The bottom bar sits in the same LinearLayout-parented arrangement as the rows.
        RelativeLayout bottomBtnLayout =
                (RelativeLayout) activity.findViewById( R.id.bottomBtnLayout );

        LinearLayout.LayoutParams bottomBtnLayoutParams =
                (LinearLayout.LayoutParams) bottomBtnLayout.getLayoutParams();

        // The bar is 70 reference units high, shorter than a 93-unit category row.
        bottomBtnLayoutParams.height = (int) ( 70 * height );

        ImageButton categoryFilterBtn =
                (ImageButton) activity.findViewById( R.id.categoryFilterBtn );

        RelativeLayout.LayoutParams categoryFilterBtnParams =
                (RelativeLayout.LayoutParams) categoryFilterBtn.getLayoutParams();

        // Each button gets half of the 600-unit reference width, so the two together span the full
        // screen width. At width factor 1.2 each is 360 px, 720 in total. Button heights are left
        // to the layout.
        categoryFilterBtnParams.width = (int) ( 300 * width );

        ImageButton categoryCancelBtn =
                (ImageButton) activity.findViewById( R.id.categoryCancelBtn );

        RelativeLayout.LayoutParams categoryCancelBtnParams =
                (RelativeLayout.LayoutParams) categoryCancelBtn.getLayoutParams();

        // Same width as the filter button; truncation can leave the pair a pixel short of the full
        // width on screens whose factor is not exact.
        categoryCancelBtnParams.width = (int) ( 300 * width );

    }

}
