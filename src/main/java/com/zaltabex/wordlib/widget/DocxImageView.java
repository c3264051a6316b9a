/*
 * Shows one picture from a Word document and sizes it to the page width. It decodes the picture's
 * bytes from the document, or, when no picture data is set, has Glide load an image from a local
 * path. Callers set the source, the page size through setDocxWidth and, for the path case, the
 * picture size, then call showImage. showImage reads the real size from the decoded bitmap when it
 * can, sets the width and height on the LinearLayout params from those sizes, then displays the
 * image.
 */
package com.zaltabex.wordlib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;

import org.apache.poi.xwpf.usermodel.XWPFPictureData;

public class DocxImageView extends AppCompatImageView {

    private XWPFPictureData xwpfPictureData;
    private int docxWidth;
    private int docxHeight;
    private int pictureWidth;
    private int pictureHeight;
    private String localImgPath = "";
    /**
     * Ten dp turned into pixels once, when the view is built; this margin is taken off the page
     * width when the picture fills the width.
     */
    private int defaultMargin = ConvertUtils.dp2px(10);

    public DocxImageView(Context context) {
        super(context);
        docxHeight = 0;
        pictureHeight = 0;
        setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    public void setXwpfPictureData(XWPFPictureData xwpfPictureData) {
        this.xwpfPictureData = xwpfPictureData;
    }

    public XWPFPictureData getXwpfPictureData() {
        return xwpfPictureData;
    }

    public String getLocalImgPath() {
        return localImgPath;
    }

    public void setLocalImgPath(String localImgPath) {
        this.localImgPath = localImgPath;
    }

    /**
     * 设置docx文档的宽高
     */
    public void setDocxWidth(int docxWidth,int docxHeight) {
        this.docxWidth = docxWidth;
        this.docxHeight = docxHeight;
    }

    public int getPictureWidth() {
        return pictureWidth;
    }

    public int getPictureHeight() {
        return pictureHeight;
    }

    public void setPictureWidth(int pictureWidth) {
        this.pictureWidth = pictureWidth;
    }

    public void setPictureHeight(int pictureHeight) {
        this.pictureHeight = pictureHeight;
    }

    public void showImage() {
        if (xwpfPictureData != null) {
            byte[] data = xwpfPictureData.getData();
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            // A picture the decoder can't read (a metafile, say) keeps the size the document gives.
            if (bitmap != null) {
                LogUtils.d("图片的宽高：",bitmap.getWidth(),bitmap.getHeight());
                pictureWidth = bitmap.getWidth();
                pictureHeight = bitmap.getHeight();
            }
            setLayoutParams();
            setImageBitmap(bitmap);
        } else {
            // Nothing is decoded here, so the layout uses whatever picture size the caller set.
            setLayoutParams();
            Glide.with(this).load(localImgPath).into(this);
        }
    }

    /**
     * 重新调整图片的大小，以适应文档的宽度
     */
    private void setLayoutParams() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        int newWidth;
        int newHeight;
        // Only when both sides exceed the page does the picture shrink to three quarters. For
        // example, a 1200x1600 picture on a 1000x1400 page gets 750 minus ten dp as its width. A
        // picture that is too large on just one side, or smaller than the page, is scaled to the
        // page width minus the margin instead.
        if(pictureWidth > docxWidth && pictureHeight > docxHeight) {
            //图片的宽高都超出了文档的宽高,宽度设为文档宽度的3/4再减去边距
            newWidth = docxWidth * 3 /4 - ConvertUtils.dp2px(10);
            newHeight = newWidth * pictureHeight / pictureWidth;
        }else {
            newWidth  = docxWidth - defaultMargin;
            newHeight = newWidth * pictureHeight / pictureWidth;
        }
        // getLayoutParams is null until the view has been given layout params.
        if (layoutParams != null) {
            layoutParams.topMargin = ConvertUtils.dp2px(2);
            layoutParams.height = newHeight;
            layoutParams.width = newWidth;
        }
        setLayoutParams(layoutParams);
    }
}
