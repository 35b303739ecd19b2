/*
 * Draws a selectable rounded card that shows three strings: a bold account type and a name stacked
 * at the top left, and a status that is right-aligned and vertically centred. onSizeChanged
 * derives every rectangle from the view size and the measured text, and onDraw only reads those
 * rectangles and the lazily built paints, so text positions reflect the strings held at the last
 * size change. The setters store new text and invalidate the region computed earlier. Only
 * setAccountStatus re-measures its text, while type and name keep their old bounds until the next
 * size change. The selected flag adds a border stroke drawn over the filled background.
 */
package com.sina.ggt.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import com.sina.ggt.R;
import com.sina.ggt.ktx.content.ContextUtils;
import com.sina.ggt.ktx.graphics.CanvasUtils;
import com.sina.ggt.ktx.graphics.RectUtils;
import com.sina.ggt.skin.SkinManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AccountBoringView extends View {
   /**
    * Each colour is looked up through SkinManager on first read and then cached by the Lazy, so a
    * later skin change does not alter the value this instance uses; the paints below also capture
    * the colour once when they are built.
    */
   private final Lazy bgColorLazy = LazyKt.lazy((Function0) (new Function0<Integer>() {
      @Override
      public final Integer invoke() {
         return SkinManager.getInstance().getColor(R.color.ggt_trade_select_item_bg);
      }
   }));
   private final Lazy bgStokeColorLazy = LazyKt.lazy((Function0) (new Function0<Integer>() {
      @Override
      public final Integer invoke() {
         return SkinManager.getInstance().getColor(R.color.ggt_trade_select_item_bg_stoke);
      }
   }));
   private final Lazy accountTypeColorLazy = LazyKt.lazy((Function0) (new Function0<Integer>() {
      @Override
      public final Integer invoke() {
         return SkinManager.getInstance().getColor(R.color.ggt_trade_select_item_account_type);
      }
   }));
   private final Lazy accountNameColorLazy = LazyKt.lazy((Function0) (new Function0<Integer>() {
      @Override
      public final Integer invoke() {
         return SkinManager.getInstance().getColor(R.color.ggt_trade_select_item_account_name);
      }
   }));
   private final Lazy accountStatusColorLazy = LazyKt.lazy((Function0) (new Function0<Integer>() {
      @Override
      public final Integer invoke() {
         return SkinManager.getInstance().getColor(R.color.ggt_trade_select_item_account_status);
      }
   }));
   /**
    * Corner radius of 3dp in pixels, computed once in the constructor and shared by the fill and
    * the border.
    */
   private final float radius;
   private String accountType;
   private String accountName;
   private String accountStatus;
   /**
    * Assigned only in onSizeChanged. content spans the whole view, and contentSide is the border
    * outline inset by half the stroke width.
    */
   private RectF content;
   private RectF contentSide;
   /**
    * Pixel positions of each text block, also assigned in onSizeChanged. onDraw uses left as the
    * text x and bottom as the baseline y.
    */
   private RectF realAccountTypeRectF;
   private RectF realAccountNameRectF;
   private RectF realAccountStatusRectF;
   /**
    * Scratch rectangles passed to RectUtils.regionForText; only their width and height are read
    * afterwards, never their position.
    */
   private Rect accountTypeRect;
   private Rect accountNameRect;
   private Rect accountStatusRect;
   /**
    * Integer copies of the RectF positions, used as invalidation regions by the setters. They
    * start empty in the constructor, so a setter called before the first layout invalidates an
    * empty region.
    */
   private Rect realAccountTypeRect;
   private Rect realAccountNameRect;
   private Rect realAccountStatusRect;
   /**
    * Last size reported to onSizeChanged. It is kept so that setAccountStatus can re-centre the
    * status vertically without a new layout pass.
    */
   private int canvasWidth;
   private int canvasHeight;
   private boolean currentSelected;
   private final Lazy accountTypePaintLazy;
   private final Lazy accountNamePaintLazy;
   private final Lazy accountStatusPaintLazy;
   private final Lazy bgStokePaintLazy;
   private final Lazy bgFillPaintLazy;
   /**
    * Property references indexed 0 to 9, in the same order as the ten private getters below. Each
    * getter reads its entry, but the returned value comes only from the matching Lazy.
    */
   static final KProperty[] $$delegatedProperties = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AccountBoringView.class), "bgColor", "getBgColor()I")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AccountBoringView.class), "bgStokeColor", "getBgStokeColor()I")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AccountBoringView.class), "accountTypeColor", "getAccountTypeColor()I")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AccountBoringView.class), "accountNameColor", "getAccountNameColor()I")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AccountBoringView.class), "accountStatusColor", "getAccountStatusColor()I")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AccountBoringView.class), "accountTypePaint", "getAccountTypePaint()Landroid/text/TextPaint;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AccountBoringView.class), "accountNamePaint", "getAccountNamePaint()Landroid/text/TextPaint;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AccountBoringView.class), "accountStatusPaint", "getAccountStatusPaint()Landroid/text/TextPaint;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AccountBoringView.class), "bgStokePaint", "getBgStokePaint()Landroid/graphics/Paint;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AccountBoringView.class), "bgFillPaint", "getBgFillPaint()Landroid/graphics/Paint;"))};

   /**
    * Unboxes the cached colour; the first call runs the SkinManager lookup.
    */
   private final int getBgColor() {
      Lazy lazy = this.bgColorLazy;
      KProperty property = $$delegatedProperties[0];
      return ((Number)lazy.getValue()).intValue();
   }

   private final int getBgStokeColor() {
      Lazy lazy = this.bgStokeColorLazy;
      KProperty property = $$delegatedProperties[1];
      return ((Number)lazy.getValue()).intValue();
   }

   private final int getAccountTypeColor() {
      Lazy lazy = this.accountTypeColorLazy;
      KProperty property = $$delegatedProperties[2];
      return ((Number)lazy.getValue()).intValue();
   }

   private final int getAccountNameColor() {
      Lazy lazy = this.accountNameColorLazy;
      KProperty property = $$delegatedProperties[3];
      return ((Number)lazy.getValue()).intValue();
   }

   private final int getAccountStatusColor() {
      Lazy lazy = this.accountStatusColorLazy;
      KProperty property = $$delegatedProperties[4];
      return ((Number)lazy.getValue()).intValue();
   }

   /**
    * Returns the cached type paint, building it on first call with the type colour, fake bold and
    * a 19dp text size.
    */
   private final TextPaint getAccountTypePaint() {
      Lazy lazy = this.accountTypePaintLazy;
      KProperty property = $$delegatedProperties[5];
      return (TextPaint)lazy.getValue();
   }

   private final TextPaint getAccountNamePaint() {
      Lazy lazy = this.accountNamePaintLazy;
      KProperty property = $$delegatedProperties[6];
      return (TextPaint)lazy.getValue();
   }

   private final TextPaint getAccountStatusPaint() {
      Lazy lazy = this.accountStatusPaintLazy;
      KProperty property = $$delegatedProperties[7];
      return (TextPaint)lazy.getValue();
   }

   private final Paint getBgStokePaint() {
      Lazy lazy = this.bgStokePaintLazy;
      KProperty property = $$delegatedProperties[8];
      return (Paint)lazy.getValue();
   }

   private final Paint getBgFillPaint() {
      Lazy lazy = this.bgFillPaintLazy;
      KProperty property = $$delegatedProperties[9];
      return (Paint)lazy.getValue();
   }

   @Nullable
   public final String getAccountName() {
      return this.accountName;
   }

   @Nullable
   public final String getAccountStatus() {
      return this.accountStatus;
   }

   @Nullable
   public final String getAccountType() {
      return this.accountType;
   }

   public final boolean getCurrentSelected() {
      return this.currentSelected;
   }

   /**
    * The fill is drawn first and the border second, so the border stroke lands on top of the
    * background; the border appears only while currentSelected is true. Each string, possibly
    * null, is handed to CanvasUtils.safeDrawText.
    */
   protected void onDraw(@Nullable Canvas canvas) {
      super.onDraw(canvas);
      if (canvas != null) {
         canvas.drawRoundRect(this.content, this.radius, this.radius, this.getBgFillPaint());
         if (this.currentSelected) {
            canvas.drawRoundRect(this.contentSide, this.radius, this.radius, this.getBgStokePaint());
         }

         // Text is placed with its baseline on the bottom of the rectangle computed for it,
         // starting at its left edge.
         CanvasUtils.safeDrawText(canvas, this.accountType, this.realAccountTypeRectF.left, this.realAccountTypeRectF.bottom, (Paint)this.getAccountTypePaint());
         CanvasUtils.safeDrawText(canvas, this.accountName, this.realAccountNameRectF.left, this.realAccountNameRectF.bottom, (Paint)this.getAccountNamePaint());
         CanvasUtils.safeDrawText(canvas, this.accountStatus, this.realAccountStatusRectF.left, this.realAccountStatusRectF.bottom, (Paint)this.getAccountStatusPaint());
      }

   }

   /**
    * With a 2dp stroke at density 3 the stroke is 6px and the inset is 3px, so a 1080x300 view
    * gets content (0,0,1080,300) and contentSide (3,3,1077,297). Reading the stroke width here is
    * also what first builds the border paint.
    */
   protected void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      this.canvasWidth = w;
      this.canvasHeight = h;
      // The fill rectangle covers the whole view; the border rectangle is inset by half the stroke
      // width on each side, and the stroke is centred on that outline.
      this.content = new RectF(0.0F, 0.0F, (float)this.canvasWidth, (float)this.canvasHeight);
      float inset = this.getBgStokePaint().getStrokeWidth() / 2.0F;
      this.contentSide = new RectF(inset, inset, (float)this.canvasWidth - inset, (float)this.canvasHeight - inset);
      // Measures the current strings with their own paints; the widths and heights feed the
      // positions below.
      RectUtils.regionForText(this.accountTypeRect, this.accountType, this.getAccountTypePaint());
      RectUtils.regionForText(this.accountNameRect, this.accountName, this.getAccountNamePaint());
      RectUtils.regionForText(this.accountStatusRect, this.accountStatus, this.getAccountStatusPaint());
      Context context = this.getContext();
      Intrinsics.checkNotNullParameter(context, "context");
      // Type block: left 18dp, top 21dp, extended by the measured size. At density 2 with a 100x40
      // measured text, this gives (36,42,136,82), and the baseline is drawn at y 82.
      float type_left = ContextUtils.dpToPx(context, 18.0F);
      context = this.getContext();
      Intrinsics.checkNotNullParameter(context, "context");
      float type_top = ContextUtils.dpToPx(context, 21.0F);
      context = this.getContext();
      Intrinsics.checkNotNullParameter(context, "context");
      float type_right = ContextUtils.dpToPx(context, 18.0F) + (float)this.accountTypeRect.width();
      context = this.getContext();
      Intrinsics.checkNotNullParameter(context, "context");
      float type_bottom = ContextUtils.dpToPx(context, 21.0F) + (float)this.accountTypeRect.height();
      this.realAccountTypeRectF = new RectF(type_left, type_top, type_right, type_bottom);
      context = this.getContext();
      Intrinsics.checkNotNullParameter(context, "context");
      // Name block: same 18dp left edge, top at 52dp, so it sits below the type block whatever the
      // type text height is.
      float name_left = ContextUtils.dpToPx(context, 18.0F);
      context = this.getContext();
      Intrinsics.checkNotNullParameter(context, "context");
      float name_top = ContextUtils.dpToPx(context, 52.0F);
      context = this.getContext();
      Intrinsics.checkNotNullParameter(context, "context");
      float name_right = ContextUtils.dpToPx(context, 18.0F) + (float)this.accountNameRect.width();
      context = this.getContext();
      Intrinsics.checkNotNullParameter(context, "context");
      float name_bottom = ContextUtils.dpToPx(context, 52.0F) + (float)this.accountNameRect.height();
      this.realAccountNameRectF = new RectF(name_left, name_top, name_right, name_bottom);
      // The status text is right-aligned and vertically centred.
      context = this.getContext();
      Intrinsics.checkNotNullParameter(context, "context");
      // Status block: its right edge is 25dp in from the view's right edge. For a 1080x300 view at
      // density 3 with a 150x45 measured status, right is 1080-75=1005 and left is 855. Vertically
      // it is centred: top (300-45)/2=127.5 and bottom 172.5.
      float status_left = (float)this.canvasWidth - ContextUtils.dpToPx(context, 25.0F) - (float)this.accountStatusRect.width();
      float status_top = (float)(this.canvasHeight - this.accountStatusRect.height()) / (float)2;
      context = this.getContext();
      Intrinsics.checkNotNullParameter(context, "context");
      float status_right = (float)this.canvasWidth - ContextUtils.dpToPx(context, 25.0F);
      float status_bottom = (float)(this.canvasHeight - this.accountStatusRect.height()) / (float)2 + (float)this.accountStatusRect.height();
      this.realAccountStatusRectF = new RectF(status_left, status_top, status_right, status_bottom);
      // The float edges are cast to int, which truncates: 127.5 becomes 127 and 172.5 becomes 172.
      int left = (int)this.realAccountTypeRectF.left;
      int top = (int)this.realAccountTypeRectF.top;
      int right = (int)this.realAccountTypeRectF.right;
      int bottom = (int)this.realAccountTypeRectF.bottom;
      this.realAccountTypeRect = new Rect(left, top, right, bottom);
      left = (int)this.realAccountNameRectF.left;
      top = (int)this.realAccountNameRectF.top;
      right = (int)this.realAccountNameRectF.right;
      bottom = (int)this.realAccountNameRectF.bottom;
      this.realAccountNameRect = new Rect(left, top, right, bottom);
      left = (int)this.realAccountStatusRectF.left;
      top = (int)this.realAccountStatusRectF.top;
      right = (int)this.realAccountStatusRectF.right;
      bottom = (int)this.realAccountStatusRectF.bottom;
      this.realAccountStatusRect = new Rect(left, top, right, bottom);
   }

   public final void setAccountName(@Nullable String value) {
      this.accountName = value;
      // Only the region computed at the last size change is redrawn. The name position is recomputed
      // only in onSizeChanged, and before the first layout this Rect is empty.
      this.invalidate(this.realAccountNameRect);
   }

   /**
    * Invalidates the old status region first, so the previous text area is redrawn, before any
    * re-measuring.
    */
   public final void setAccountStatus(@Nullable String value) {
      this.accountStatus = value;
      this.invalidate(this.realAccountStatusRect);
      // realAccountStatusRectF is null until the first onSizeChanged, so before layout only the
      // old, empty region is invalidated. The new text is measured later, when the size is first
      // set.
      if (this.realAccountStatusRectF != null) {
         RectUtils.regionForText(this.accountStatusRect, this.accountStatus, this.getAccountStatusPaint());
         // Keeps the right edge fixed and grows or shrinks leftward, which preserves right
         // alignment. For example, a status narrowing from 150 to 90 px with right at 1005 moves
         // left from 855 to 915.
         this.realAccountStatusRectF.left = this.realAccountStatusRectF.right - (float)this.accountStatusRect.width();
         // Re-centres using the stored canvasHeight, so a status of a different height stays
         // vertically centred without waiting for a layout pass.
         this.realAccountStatusRectF.top = (float)(this.canvasHeight - this.accountStatusRect.height()) / (float)2;
         this.realAccountStatusRectF.bottom = this.realAccountStatusRectF.top + (float)this.accountStatusRect.height();
         // Updates the integer region in place, then invalidates it, so the area of the new text
         // is redrawn as well.
         this.realAccountStatusRect.set((int)this.realAccountStatusRectF.left, (int)this.realAccountStatusRectF.top, (int)this.realAccountStatusRectF.right, (int)this.realAccountStatusRectF.bottom);
         this.invalidate(this.realAccountStatusRect);
      }
   }

   /**
    * Only the previous type region is invalidated, and the type bounds are not re-measured. A
    * longer type string keeps the old width until the next onSizeChanged.
    */
   public final void setAccountType(@Nullable String value) {
      this.accountType = value;
      this.invalidate(this.realAccountTypeRect);
   }

   /**
    * The border runs around all four edges, so the whole view is invalidated rather than a text
    * region.
    */
   public final void setCurrentSelected(boolean value) {
      this.currentSelected = value;
      this.invalidate();
   }

   /**
    * The radius and the empty rectangles are created eagerly. Paints are created lazily, so the
    * colour lookups and the dp conversions they need run on first use, which is in onSizeChanged
    * for the border paint and in onDraw or a setter for the others.
    */
   public AccountBoringView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      Context viewContext = this.getContext();
      Intrinsics.checkNotNullParameter(viewContext, "context");
      this.radius = ContextUtils.dpToPx(viewContext, 3.0F);
      this.accountTypeRect = new Rect();
      this.accountNameRect = new Rect();
      this.accountStatusRect = new Rect();
      this.realAccountTypeRect = new Rect();
      this.realAccountNameRect = new Rect();
      this.realAccountStatusRect = new Rect();
      this.accountTypePaintLazy = LazyKt.lazy((Function0)(new Function0<TextPaint>() {
         @NotNull
         @Override
         public final TextPaint invoke() {
            TextPaint $this$apply = new TextPaint();
            $this$apply.setAntiAlias(true);
            $this$apply.setColor(AccountBoringView.this.getAccountTypeColor());
            $this$apply.setFakeBoldText(true);
            Context viewContext = AccountBoringView.this.getContext();
            Intrinsics.checkNotNullParameter(viewContext, "context");
            $this$apply.setTextSize(ContextUtils.dpToPx(viewContext, 19.0F));
            return $this$apply;
         }
      }));
      // Name paint: regular weight at 15dp in the name colour.
      this.accountNamePaintLazy = LazyKt.lazy((Function0)(new Function0<TextPaint>() {
         @NotNull
         @Override
         public final TextPaint invoke() {
            TextPaint $this$apply = new TextPaint();
            $this$apply.setAntiAlias(true);
            $this$apply.setColor(AccountBoringView.this.getAccountNameColor());
            Context viewContext = AccountBoringView.this.getContext();
            Intrinsics.checkNotNullParameter(viewContext, "context");
            $this$apply.setTextSize(ContextUtils.dpToPx(viewContext, 15.0F));
            return $this$apply;
         }
      }));
      // Status paint: regular weight at 15dp in the status colour. It is also used by
      // setAccountStatus to re-measure.
      this.accountStatusPaintLazy = LazyKt.lazy((Function0)(new Function0<TextPaint>() {
         @NotNull
         @Override
         public final TextPaint invoke() {
            TextPaint $this$apply = new TextPaint();
            $this$apply.setAntiAlias(true);
            $this$apply.setColor(AccountBoringView.this.getAccountStatusColor());
            Context viewContext = AccountBoringView.this.getContext();
            Intrinsics.checkNotNullParameter(viewContext, "context");
            $this$apply.setTextSize(ContextUtils.dpToPx(viewContext, 15.0F));
            return $this$apply;
         }
      }));
      // Border paint: a 2dp stroke with round caps and joins. Its width also sets the inset of
      // contentSide, so changing it moves the outline as well as thickening it.
      this.bgStokePaintLazy = LazyKt.lazy((Function0)(new Function0<Paint>() {
         @NotNull
         @Override
         public final Paint invoke() {
            Paint $this$apply = new Paint();
            $this$apply.setAntiAlias(true);
            $this$apply.setColor(AccountBoringView.this.getBgStokeColor());
            $this$apply.setStyle(Paint.Style.STROKE);
            $this$apply.setStrokeCap(Paint.Cap.ROUND);
            $this$apply.setStrokeJoin(Paint.Join.ROUND);
            Context viewContext = AccountBoringView.this.getContext();
            Intrinsics.checkNotNullParameter(viewContext, "context");
            $this$apply.setStrokeWidth(ContextUtils.dpToPx(viewContext, 2.0F));
            return $this$apply;
         }
      }));
      // Fill paint: no stroke settings are needed, because it only fills content.
      this.bgFillPaintLazy = LazyKt.lazy((Function0)(new Function0<Paint>() {
         @NotNull
         @Override
         public final Paint invoke() {
            Paint $this$apply = new Paint();
            $this$apply.setAntiAlias(true);
            $this$apply.setColor(AccountBoringView.this.getBgColor());
            $this$apply.setStyle(Paint.Style.FILL);
            return $this$apply;
         }
      }));
   }

   /**
    * The two-argument form is the one used when the view is inflated from a layout; it passes 0 as
    * the default style attribute.
    */
   public AccountBoringView(@NotNull Context context, @Nullable AttributeSet attrs) {
      this(context, attrs, 0);
   }

   /**
    * The code-only constructor passes a null attribute set through to the chain above.
    */
   public AccountBoringView(@NotNull Context context) {
      this(context, (AttributeSet)null);
   }
}
