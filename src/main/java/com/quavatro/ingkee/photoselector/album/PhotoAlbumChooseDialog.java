/*
 * Shows a bottom-anchored, full-width list of albums and reports the one the user taps. The album
 * list is read once from a shared singleton when the dialog is built. AlbumAdapter binds each
 * entry through AlbumViewHolder. A tap marks that album as the only chosen one, notifies the
 * listener if one is set, and dismisses the dialog.
 */
package com.quavatro.ingkee.photoselector.album;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.galleza.windmoon.setPageTransformer;
import com.galleza.windmoon.DraweeImageLoader;
import com.galleza.windmoon.MethodTracer;
import com.quavatro.ingkee.photoselector.R;

import java.util.List;

/**
 * 相册选择对话框
 */
public class PhotoAlbumChooseDialog extends Dialog {

    /**
     * Taken once in the constructor; adapter positions and markChosen index straight into this
     * list.
     */
    private List<PhotoAlbum> albums;
    private AlbumAdapter adapter;
    /**
     * Optional: when it is null, a tap still marks the album and closes the dialog.
     */
    private OnAlbumChosenListener listener;

    public void setOnPhotoAlbumChosenListener(OnAlbumChosenListener listener) {
        this.listener = listener;
    }

    public interface OnAlbumChosenListener {
        void onAlbumChosen(PhotoAlbum album);
    }

    private RecyclerView recyclerView;

    public PhotoAlbumChooseDialog(@NonNull Activity context) {
        super(context, R.style.BottomShowDialog);
        MethodTracer.enter(80563);
        setContentView(R.layout.layout_choose_photo_album);
        Window mDialogWindow = getWindow();
        if (mDialogWindow != null) {
            WindowManager.LayoutParams lp = mDialogWindow.getAttributes();
            if (lp != null) {
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the sheet spans the window width
                // and is as tall as its content.
                lp.width = -1;
                lp.height = -2;
            }
            mDialogWindow.setGravity(Gravity.BOTTOM);
        }
        // Tapping outside the sheet closes it without a choice, so the listener is not called.
        setCanceledOnTouchOutside(true);

        albums = setPageTransformer.getInstance().getAlbums();
        recyclerView = findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AlbumAdapter();
        recyclerView.setAdapter(adapter);
        MethodTracer.exit(80563);
    }

    /**
     * Leaves exactly one album with isChosen true when position is in range. For example, position
     * 2 in a list of four sets index 2 and clears 0, 1 and 3. A position outside the list clears
     * all of them.
     */
    private void markChosen(List<PhotoAlbum> albums, int position) {
        MethodTracer.enter(80565);
        for (int i = 0; i < albums.size(); i++) {
            PhotoAlbum album = albums.get(i);
            if (i == position) {
                album.isChosen = true;
            } else {
                album.isChosen = false;
            }
        }
        MethodTracer.exit(80565);
    }

    public class AlbumAdapter extends RecyclerView.Adapter<AlbumViewHolder> {

        @Override
        public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MethodTracer.enter(80510);
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_album_item, parent, false);
            AlbumViewHolder holder = new AlbumViewHolder(itemView);
            MethodTracer.exit(80510);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull AlbumViewHolder holder, int position) {
            MethodTracer.enter(80511);
            holder.bind(albums.get(position), position);
            MethodTracer.exit(80511);
        }

        @Override
        public int getItemCount() {
            MethodTracer.enter(80512);
            // A null list counts as empty, so onBindViewHolder is never reached with it.
            int size = albums == null ? 0 : albums.size();
            MethodTracer.exit(80512);
            return size;
        }
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView imageView;

        private TextView nameView;

        private TextView countView;

        private ImageView chosenView;

        public AlbumViewHolder(@NonNull View itemView) {
            super(itemView);
            MethodTracer.enter(80558);
            imageView = itemView.findViewById(R.id.img_album);
            nameView = itemView.findViewById(R.id.txt_album_name);
            countView = itemView.findViewById(R.id.txt_album_size);
            chosenView = itemView.findViewById(R.id.img_chosen);
            MethodTracer.exit(80558);
        }

        public void bind(PhotoAlbum album, int position) {
            MethodTracer.enter(80559);
            // Album paths are plain file paths, so the file scheme is prefixed to form an image
            // URI.
            DraweeImageLoader.loadImageIfChanged(imageView, "file://" + album.path, ImageRequest.CacheChoice.DEFAULT);
            nameView.setText(album.name);
            // The count gets the suffix 张, so a count of 12 shows as "12张".
            countView.setText(album.count + "张");
            chosenView.setVisibility(album.isChosen ? View.VISIBLE : View.GONE);
            // The click listener is replaced on every bind and captures this bind's album and
            // position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodTracer.enter(80530);
                    // No adapter refresh follows, since the dialog closes right after. The flags
                    // stay on the album objects themselves.
                    markChosen(albums, position);
                    if (listener != null) {
                        listener.onAlbumChosen(album);
                    }
                    dismiss();
                    MethodTracer.exit(80530);
                }
            });
            MethodTracer.exit(80559);
        }

    }
}
