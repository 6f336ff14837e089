/*
 * Keeps an original bitmap together with a derived scaled, optionally rotated copy and a
 * BitmapDrawable wrapping that copy. Width, height, cell cropping and drawing all use the derived
 * copy. resize and autoResize always start again from the original, so repeated resizes do not
 * compound scaling loss. Each draw stores the rectangle it painted, which getRect returns
 * afterwards.
 */
package info.androidx.photologf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

////--------------------------
//// ＜リサイズ可能な Bitmap クラス＞
////--------------------------
//// (!) Bitmapクラス本体は protected で隠匿できてない (orz
////--------------------------
public class BitmapResizable {

    /**
     * 元のBitmap
     */
    protected Bitmap bitmap;

    /**
     * リサイズしたBitsmap
     */
    protected Bitmap bitmapResize;

    /**
     * Draw用のBitsmap
     */
    protected BitmapDrawable bitmapDrawable;

    /**
     * Position used only by draw(Canvas); set through setX and setY.
     */
    protected int x,y;
    /**
     * Stays null until the first draw call.
     */
    protected Rect rect;

    public Rect getRect() {
        return rect;
    }
    //--------------------------
    // Bitmap を元にクラスを生成
    //--------------------------
    public BitmapResizable(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Until resize is called, the derived copy is the original object itself.
        this.bitmapResize = bitmap;
        this.bitmapDrawable = new BitmapDrawable( bitmapResize );
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    /**
     * Only the source changes; getWidth, createCell and draw keep using the previous copy until
     * resize or autoResize is called.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
    //--------------------------
    // リサイズした画像を取得
    //--------------------------
    public Bitmap getBitmapResize() {
        return bitmapResize;
    }

    //--------------------------
    // 画像の幅を取得
    //--------------------------
    public int getWidth() {
        return bitmapDrawable.getIntrinsicWidth();
    }

    //--------------------------
    // 画像の高さを取得
    //--------------------------
    public int getHeight() {
        return bitmapDrawable.getIntrinsicHeight();
    }

    //--------------------------
    // 指定矩形範囲のオブジェクトを生成
    //--------------------------
    public BitmapResizable createCell( int cellX, int cellY, int cellWidth, int cellHeight ) {
        // The rectangle is in coordinates of the resized copy and must lie inside it, or
        // Bitmap.createBitmap throws IllegalArgumentException.
        Bitmap cell = Bitmap.createBitmap( bitmapResize, cellX, cellY, cellWidth, cellHeight );
        return new BitmapResizable( cell );
    }


    //--------------------------
    //指定サイズにリサイズ（回転なし）
    //--------------------------
    public void resize(float width, float height) {
        resize(width, height, 0);
    }

    //--------------------------
    // 指定サイズにリサイズ（回転あり）
    //--------------------------
    public void resize(float width, float height, int degrees) {
        //--------------------------
        // 倍率を設定
        //--------------------------
        float scaleX = (width/bitmap.getWidth());
        // The factors map the original onto the target, e.g. 200x100 resized to 100x100 gives 0.5
        // and 1.0; width and height are floats, so the division keeps fractions.
        float scaleY = (height/bitmap.getHeight());

        //--------------------------
        // マトリックスを生成
        //--------------------------
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        // Rotation is applied after scaling; createBitmap sizes the result to the transformed
        // bounds, so a 90 degree turn swaps the resulting width and height.
        matrix.postRotate(degrees);
                            
        //--------------------------
        // リサイズした画像を生成
        //--------------------------
        bitmapResize = Bitmap.createBitmap(bitmap,      // リサイズ元の画像
                                           0,           // 開始x座標
                                           0,           // 開始y座標
                                           bitmap.getWidth(),  // 幅
                                           bitmap.getHeight(), // 高さ
                                           matrix,      // マトリックス
                                           true);
        // The drawable is rebuilt so getWidth, getHeight and draw report and paint the new size.
        bitmapDrawable = new BitmapDrawable( bitmapResize );
    }
    
    /**
     * Keeps the aspect ratio by scaling to the shorter target side: for a 400x100 bitmap and a
     * 300x200 target, height is shorter, ratio is 2 and the result is 800x200.
     */
    public void autoResize(float width, float height) {
        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();
        float ratio;
        // 短い方の辺に合わせリサイズする
        if ( width > height ) {
            ratio = height/bitmapHeight;
        }
        else {
            ratio = width/bitmapWidth;
        }
        resize(bitmapWidth * ratio, bitmapHeight * ratio);
    }
    //--------------------------
    // 指定座標に画像を描画
    //--------------------------
    public void draw(int drawX, int drawY, Canvas canvas) {
        // 画像を描画
        rect = new Rect(drawX, 
                drawY, 
                drawX + bitmapDrawable.getIntrinsicWidth(), 
                drawY + bitmapDrawable.getIntrinsicHeight());
                
        // The drawable is painted at its intrinsic size with its top-left corner at the given
        // point.
        bitmapDrawable.setBounds(rect);
        bitmapDrawable.draw(canvas);
    }
    public void draw(Canvas canvas) {
        // 画像を描画
        rect = new Rect(this.x,
                y,
                this.x + bitmapDrawable.getIntrinsicWidth(),
                y + bitmapDrawable.getIntrinsicHeight());

        bitmapDrawable.setBounds(rect);
        bitmapDrawable.draw(canvas);
    }

}
