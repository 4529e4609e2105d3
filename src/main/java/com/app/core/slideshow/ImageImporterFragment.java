/*
 * Shows the device's external MediaStore images in a multi-choice grid, and passes each toggle and
 * each import request to a SelectionListener. It gets that listener from the target fragment if
 * that fragment provides one, and otherwise from the activity. A CursorLoader feeds the image
 * cursor into ImageAdapter, which binds each cell, stores an ImageInfo in the view's tag and loads
 * a thumbnail through a Volley ImageLoader. The grid's checked positions are the only selection
 * state, and the import menu item is enabled only while at least one of them is checked. On
 * import, the fragment rebuilds ImageInfo objects from the cursor at the checked positions. The
 * listener can then uncheck images one by one through the ImportResultListener callback.
 */
package com.app.core.slideshow;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import app.playlist.Constants;
import app.playlist.util.ThumbnailUtil;
import app.playlist.volley.VolleyUtil;
import app.widget.CustomNetworkImageView;

import com.app.base.res.R;
import com.app.core.BaseAdFragment;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import common.widget.ViewFinder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Image importer fragment.
 *
 * <p>This fragment shows gallery images in a grid for selection and import.</p>
 *
 * <p>The target fragment, or else the activity, must implement
 * {@link SelectionListenerProvider}.</p>
 */
@TargetApi(11)
public class ImageImporterFragment extends BaseAdFragment {

	private GridView gridView;
	private ImageAdapter adapter;
	private ImageLoader imageLoader;
	/**
	 * The field is null until the options menu is created, which is why setImportEnabled checks it
	 * before use.
	 */
	private MenuItem importMenuItem;

	/**
	 * Selection listener provider is implemented by the target fragment or the activity.
	 */
	public interface SelectionListenerProvider {

		/**
		 * Returns the selection listener. The {@code imageImporterFragment} is passed in
		 * to identify the requesting fragment.
		 */
		SelectionListener getSelectionListener(ImageImporterFragment imageImporterFragment);
	}

	/**
	 * Import result listener interface; handed to the selection listener on import.
	 */
	public interface ImportResultListener {
		/**
		 * Called when an image has been handled; this allows the fragment to unselect
		 * the selected item.
		 */
		void onImageUnselected(ImageInfo image);
	}

	/**
	 * Selection listener interface.
	 */
	public interface SelectionListener {

		/**
		 * Called when an image is selected or unselected. The current array of checked
		 * images is provided in {@code checkedItemPositions}.
		 */
		void onImageToggled(ImageImporterFragment importerFragment, ImageInfo imageInfo, boolean checked,
				SparseBooleanArray checkedItemPositions);

		/**
		 * Called when import has been requested.
		 */
		void onImportRequested(ImageImporterFragment importerFragment, List<ImageInfo> selectedImages,
				ImportResultListener importResultListener);
	}

	/**
	 * The target fragment comes first; otherwise the activity is cast directly, so a host that
	 * implements neither interface fails at this cast.
	 */
	private SelectionListenerProvider getListenerProvider() {
		Fragment fragment = getTargetFragment();
		if (fragment instanceof SelectionListenerProvider) {
			return (SelectionListenerProvider) fragment;
		}
		return (SelectionListenerProvider) getActivity();
	}

	/**
	 * Get selection listener.
	 */
	private SelectionListener getSelectionListener() {
		return getListenerProvider().getSelectionListener(this);
	}

	public static ImageImporterFragment newInstance() {
		ImageImporterFragment fragment = new ImageImporterFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The image loader and adapter are rebuilt every time the view is created, so a new view
		// never shares the adapter of an earlier one.
		imageLoader = VolleyUtil.createImageLoader(getActivity(), Constants.IMAGE_CACHE_SIZE);
		this.adapter = new ImageAdapter(getActivity(), imageLoader);

		View view = inflater.inflate(R.layout.image_importer__fragment_grid, container, false);
		gridView = (GridView) view.findViewById(R.id.gridView);
		gridView.setAdapter(adapter);
		// With multiple choice, the GridView itself keeps the checked state and toggles it on each
		// click. This fragment stores no selection of its own.
		gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);

		gridView.setOnItemClickListener(itemClickListener);

		Bundle args = new Bundle();
		// Loader id 0 is the only loader, and onCreateLoader ignores the empty args bundle.
		getLoaderManager().initLoader(0, args, loaderCallbacks);

		setActionBarTitle(R.string.slideshow__select_images);
		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.slideshow__image_importer_std_mode, menu);
		importMenuItem = menu.findItem(R.id.menu_import);
		// The menu can be created after items have already been checked, so the enabled state is
		// synced right away.
		updateMenuState();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret;
		if (item.getItemId() == R.id.menu_import) {
			// The listener unchecks a grid cell using ImageInfo.position, which was read from the
			// cursor row. This works because cursor rows and grid positions match one to one.
			ImportResultListener host = new ImportResultListener() {
				@Override
				public void onImageUnselected(ImageInfo image) {
					gridView.setItemChecked(image.position, false);
					updateMenuState();
				}
			};
			getSelectionListener().onImportRequested(this, getSelectedImages(), host);
			ret = true;
		} else {
			ret = super.onOptionsItemSelected(item);
		}

		return ret;
	}

	private void updateMenuState() {
		SparseBooleanArray checkedItemArray = gridView.getCheckedItemPositions();
		// Unchecked positions can stay in the array with a value of false, so only a true entry
		// means something is selected.
		boolean enabled = checkedItemArray.indexOfValue(true) >= 0;
		setImportEnabled(enabled);
	}

	private void setImportEnabled(boolean enabled) {
		if (importMenuItem != null) {
			importMenuItem.setEnabled(enabled);
		}
	}

	private List<ImageInfo> getSelectedImages() {
		List<ImageInfo> list = new ArrayList<>();

		SparseBooleanArray checkedItems = gridView.getCheckedItemPositions();
		Cursor cursor = adapter.getCursor();

		// The loop walks every sparse entry and skips false ones. For example, the entries
		// {2:true, 5:false, 9:true} yield the images at rows 2 and 9.
		for (int i = 0, count = checkedItems.size(); i < count; ++i) {
			if (checkedItems.valueAt(i)) {
				// The cursor must already be loaded; the checked position is used as the row index
				// in the adapter's cursor.
				cursor.moveToPosition(checkedItems.keyAt(i));
				ImageInfo info = new ImageInfo();
				info.readFromCursor(cursor);
				list.add(info);
			}
		}

		return list;
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// This ImageInfo was attached in bindView for the row currently shown in this cell.
			ImageInfo image = (ImageInfo) view.getTag(R.id.tag_image_info);
			// In multiple-choice mode, the GridView flips the check state before it calls this
			// listener, so this value is the new state after the click.
			boolean checked = gridView.isItemChecked(position);
			updateMenuState();

			SelectionListener selectionListener = getSelectionListener();
			selectionListener.onImageToggled(ImageImporterFragment.this, image, checked,
					gridView.getCheckedItemPositions());
		}
	};

	private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			// There is no selection clause, so every external image row is loaded. The sort on
			// bucket name keeps images from the same folder next to each other.
			Uri mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			String[] projection = new String[] {
				Images.Media._ID,
				Images.Media.DATA,
				Images.Media.ORIENTATION
			};
			return new CursorLoader(getActivity(), mediaUri, projection, null, null,
					Images.Media.BUCKET_DISPLAY_NAME);
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
			adapter.changeCursor(data);
			// Loading is done, so the action bar's indeterminate progress spinner is hidden.
			getActionBarActivity().setSupportProgressBarIndeterminateVisibility(false);
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
			// swapCursor, unlike changeCursor, does not close the old cursor. The adapter is set
			// to null here because the loader is releasing the cursor.
			if (adapter != null) {
				adapter.swapCursor(null);
			}
		}
	};

	/**
	 * Cursor rows are bound into ImageItemView cells, and each thumbnail is requested through the
	 * shared ImageLoader.
	 */
	private static class ImageAdapter extends CursorAdapter {

		private ImageLoader imageLoader;

		private CustomNetworkImageView.OnImageBitmapSetListener imageBitmapListener = new CustomNetworkImageView.OnImageBitmapSetListener() {
			@Override
			public void onImageBitmapSet(NetworkImageView imageView, Bitmap bmp) {
				// show the loading indicator until a bitmap is set
				View loadingIndicator = ViewFinder.find((View) imageView.getParent(), R.id.loading_indicator);
				// A null bitmap means the image was cleared or is not loaded yet, so the loading
				// indicator stays visible until a real bitmap arrives.
				if (bmp == null) {
					loadingIndicator.setVisibility(View.VISIBLE);
				} else {
					loadingIndicator.setVisibility(View.GONE);
				}
			}
		};

		public ImageAdapter(Context context, ImageLoader imageLoader) {
			// The adapter starts with no cursor; onLoadFinished supplies one. The true flag asks
			// the adapter to requery automatically.
			super(context, null, true);
			this.imageLoader = imageLoader;
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			ImageInfo image = new ImageInfo();
			image.readFromCursor(cursor);
			view.setTag(R.id.tag_image_info, image);

			CustomNetworkImageView imageView = (CustomNetworkImageView) ViewFinder.find(view,
					R.id.imageView);
			imageView.setOnImageSetListener(imageBitmapListener);

			String url;
			if (image.thumbnailUri != null) {
				url = image.thumbnailUri.toString();
			} else {
				url = "x-thumbnail://mediastore.image.micro/" + image.id;
			}

			ThumbnailUtil.setThumbnailUrl(imageLoader, imageView, url);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			// Cells have no per-row setup when they are created; all row data is applied in
			// bindView, so recycled views are fully rebound.
			ImageItemView itemView = new ImageItemView(context);
			return itemView;
		}
	}

	/**
	 * Holds the values read from the current cursor row, together with that row's position, which
	 * is used later to uncheck the matching grid cell.
	 */
	public static class ImageInfo {
		Uri dataUri;
		Uri thumbnailUri;
		int orientation;
		int position;
		long id;

		void readFromCursor(Cursor cursor) {
			position = cursor.getPosition();
			id = cursor.getLong(cursor.getColumnIndex(Images.Media._ID));
			orientation = cursor.getInt(cursor.getColumnIndex(Images.Media.ORIENTATION));

			String rawUri = cursor.getString(cursor.getColumnIndex(Images.Media.DATA));
			// A null or empty DATA column gives a null dataUri.
			Uri uri = TextUtils.isEmpty(rawUri) ? null : Uri.parse(rawUri);

			if (uri != null && uri.getScheme() == null) {
				uri = Uri.fromFile(new File(rawUri));
			}

			dataUri = uri;
		}
	}
}
