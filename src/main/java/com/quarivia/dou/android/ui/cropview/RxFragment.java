/*
 * Runs a crop screen for one picture. It decodes the picture at the image_url argument, shows it,
 * and sets the CropView up over it with the whole picture as both bounds and first frame. On the
 * done button it cuts out the framed region, saves it as a JPEG in the cache directory and passes
 * the file's uri to the hosting RxActivity.
 */
package com.quarivia.dou.android.ui.cropview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.common.view.crop.CropView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Free crop of the picture at the argument image_url ("type" "1" keeps the frame square); 完成 writes
 * the cropped picture to the cache and hands its uri to RxActivity.
 */
public class RxFragment extends Fragment {
    private Bitmap bitmap;
    private CropView cropView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rx_crop, container, false);
        cropView = view.findViewById(R.id.crop_view);
        bitmap = load(Uri.parse(requireArguments().getString("image_url")));
        // A picture that cannot be read shows a toast and finishes the activity.
        if (bitmap == null) {
            Toast.makeText(requireContext(), "图片无法打开", Toast.LENGTH_SHORT).show();
            requireActivity().finish();
            return view;
        }
        ((ImageView) view.findViewById(R.id.crop_image)).setImageBitmap(bitmap);
        // The crop view works in bitmap pixels, so its frame maps directly onto createBitmap's
        // arguments.
        RectF whole = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        cropView.initialize(whole, whole, 0);
        if ("1".equals(requireArguments().getString("type"))) {
            cropView.applyAspect(1F, 1F);
        }
        view.findViewById(R.id.crop_done).setOnClickListener(v -> done());
        return view;
    }

    private Bitmap load(Uri uri) {
        // A uri with no scheme or a file scheme is read from its path. Any other scheme goes
        // through the content resolver, and a read error returns null, just like a picture that
        // cannot be decoded.
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return BitmapFactory.decodeFile(uri.getPath());
        }
        try (InputStream in = requireContext().getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    private void done() {
        RectF crop = cropView.getCrop();
        // The frame is cut down to whole pixels, at least one each way: left 10.7, top 20.2, width
        // 100.2 and height 0.4 give x 10, y 20, width 100 and height 1.
        Bitmap cropped = Bitmap.createBitmap(bitmap, (int) crop.left, (int) crop.top,
                Math.max(1, (int) crop.width()), Math.max(1, (int) crop.height()));
        File file = new File(requireContext().getCacheDir(), "rx_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Toast.makeText(requireContext(), "图片保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        ((RxActivity) requireActivity()).startResultActivity(Uri.fromFile(file));
    }
}
