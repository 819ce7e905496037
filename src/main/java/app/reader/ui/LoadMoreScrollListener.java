/*
 * Watches downward scrolling of a RecyclerView and asks a registered listener to load more items
 * once the last visible row comes within a fixed number of rows of the end. After firing once, it
 * stays silent until reset() is called, so the caller must call reset() when new items have
 * arrived or the load has finished.
 */
package app.reader.ui;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    public interface LoadMoreListener {
        void onLoadMore();
    }

    private RecyclerView.LayoutManager layoutManager;
    private int lastVisiblePosition;
    private LoadMoreListener loadMoreListener;
    /**
     * Rows from the end at which loading starts: with 40 items and a threshold of 5, the request
     * fires once the last visible position reaches 35.
     */
    private int threshold = 5;
    /**
     * Set after a load request and cleared only by reset(); it is set even when no listener is
     * registered, so that request is lost.
     */
    private boolean triggered;


    public LoadMoreScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Starts from the first element rather than from zero, so an array of only negative positions
     * gives the largest negative value; an empty array gives 0.
     */
    private int maxValue(int[] array){
        int maxVal = 0;
        for (int i=0; i< array.length; i++){
            if (i==0)
                maxVal = array[i];
            else {
                int nextVal = array[i];
                if (nextVal>maxVal) maxVal = nextVal;
            }
        }
        return maxVal;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only downward scrolls (positive dy) are checked, so scrolling up or a zero-delta layout
        // pass never triggers a load.
        if (dy > 0) {
            int totalItemCount = layoutManager.getItemCount();
            if(layoutManager instanceof StaggeredGridLayoutManager){
                // Staggered grids report one last position per span, so the largest of them is
                // used.
                lastVisiblePosition = maxValue(((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null));
            }else if(layoutManager instanceof GridLayoutManager){
                lastVisiblePosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            }else if(layoutManager instanceof LinearLayoutManager){
                lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }

            // Fire once when the end of the list comes within the threshold
            if (!triggered && (totalItemCount <= (lastVisiblePosition + threshold))) {
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
                triggered = true;
            }
        }
    }

    public void reset(){
        triggered = false;
    }

    public void setLoadMoreListener(LoadMoreListener listener){
        loadMoreListener = listener;
    }
}
