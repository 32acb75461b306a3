/*
 * Runs RecyclerView fling and smooth-scroll animations: fling and the smoothScrollBy methods start
 * a ScrollerCompat from 0,0 and post this runnable for the next animation frame. Each run advances
 * the scroller and hands the change since the last frame to the view as dx and dy. It reports the
 * consumed part to any running SmoothScroller and posts itself again when needed. The two flags
 * make a repost requested during run() wait until the run ends, so it is posted once.
 */
package unnamed;

import android.support.v4.os.TraceCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ScrollerCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Interpolator;

/** 
 * Runs fling and smooth scroll animations of a RecyclerView, one step per animation frame
 */ 
public final class ViewFlinger implements Runnable { 
	
    /**
     * Scroller position at the last frame; a move from 120 to 150 gives dx 30, and starting a
     * scroll resets both to 0.
     */
    private int lastFlingX; 
    private int lastFlingY; 
    private Interpolator interpolator; 
    private boolean reSchedulePostAnimationCallback = false; 
    private boolean eatRunOnAnimationRequest = false; 
    private ScrollerCompat scroller; 
    final RecyclerView recyclerView;
    public ViewFlinger(RecyclerView recyclerview) { 
        this.recyclerView = recyclerview;
        this.interpolator = RecyclerView.j();
        this.scroller = ScrollerCompat.create(recyclerView.getContext(), RecyclerView.j()); 
    } 
    
    @Override	
    public final void run() { 
        // Cleared first so that only postFrame calls made during this run set it;
        // eatRunOnAnimationRequest turns those calls into a request.
        reSchedulePostAnimationCallback = false; 
        eatRunOnAnimationRequest = true; 
        RecyclerView.f(recyclerView);
        ScrollerCompat scroller = this.scroller; 
        SmoothScroller smoothscroller = RecyclerView.e(recyclerView).j;
        if (scroller.computeScrollOffset()) {
	        int currX = scroller.getCurrX();
	        int currY = scroller.getCurrY();
	        int dx = currX - lastFlingX;
	        int dy = currY - lastFlingY;
	        int remainsX = 0;
	        int remainsY = 0;
	        int consumedByX = 0;
	        int consumedByY = 0;
	        lastFlingX = currX;
	        lastFlingY = currY;
	        if (RecyclerView.g(recyclerView) != null) {
	            recyclerView.d();
	            RecyclerView.h(recyclerView);
	            TraceCompat.beginSection("RV Scroll");
	            if (dx != 0) {
	                consumedByX = RecyclerView.e(recyclerView).a(dx, recyclerView.a, recyclerView.e);
	                // The returned amount counts as consumed; dx 30 with 20 consumed leaves
	                // remainsX 10.
	                remainsX = dx - consumedByX;
	            }
	            if (dy != 0) {
	                consumedByY = RecyclerView.e(recyclerView).b(dy, recyclerView.a, recyclerView.e);
	                remainsY = dy - consumedByY;
	            }
	            TraceCompat.endSection();
	            if (RecyclerView.i(recyclerView)) {
		            int childCount = recyclerView.c.a();
		
		            // A mirror holder's view is moved to its child's left and top, at its own
		            // size, when they differ.
		            for (int index = 0; index < childCount; index++) {
		                View childView = recyclerView.c.b(index);
		                RecyclerViewHolder holder = recyclerView.a(childView);
		                if (holder != null && holder.mirrorHolder != null) {
		                    View mirrorView = holder.mirrorHolder.itemView;
		                    int left = childView.getLeft();
		                    int top = childView.getTop();
		                    if (left != mirrorView.getLeft() || top != mirrorView.getTop())
		                        mirrorView.layout(left, top, left + mirrorView.getWidth(), top + mirrorView.getHeight());
		                } 
		            } 
	            } 
	            RecyclerView.j(recyclerView);
	            recyclerView.a(false); 
	
	
	            if (smoothscroller != null && 
	            		!smoothscroller.pendingInitialRun &&
	            		smoothscroller.running) {
	                int scrollOverCount = recyclerView.e.a();

	                // A count of 0 stops the smooth scroller; otherwise a target at or past the
	                // count is clamped, e.g. 12 with a count of 10 becomes 9.
	                if (scrollOverCount == 0) {
	                	smoothscroller.stop();
	                } else {

	                    if (smoothscroller.targetPosition >= scrollOverCount) {
	                    	smoothscroller.targetPosition = scrollOverCount - 1;
	                    }

	                    SmoothScroller.applyScrollStep(smoothscroller, dx - remainsX, dy - remainsY);
	                } 
	            } 
	        } 
	        if (!RecyclerView.k(recyclerView).isEmpty())
	            recyclerView.invalidate(); 
	
	
	        if (ViewCompat.getOverScrollMode(recyclerView) != 2)
	            RecyclerView.a(recyclerView, dx, dy);
	
	        // Leftover distance, unless equal to the scroller position, gives that axis the
	        // scroller's current speed signed by the leftover: remainsX -5 at speed 800 gives
	        // -800.
	        if (remainsX != 0 || remainsY != 0) {
	            int currVel = (int)scroller.getCurrVelocity(); 
	            int newVelocityX = 0;
	            if (remainsX != currX)
	                if (remainsX < 0)
	                    newVelocityX = -currVel;
	                else
	                if (remainsX > 0)
	                    newVelocityX = currVel;

	            int newVelocityY = 0;
	            if (remainsY != currY)
	                if (remainsY < 0)
	                    newVelocityY = -currVel;
	                else
	                if (remainsY > 0)
	                    newVelocityY = currVel;

	            // Mode 2 is View.OVER_SCROLL_NEVER; then no velocity is passed on.
	            if (ViewCompat.getOverScrollMode(recyclerView) != 2)
	                recyclerView.c(newVelocityX, newVelocityY);

	            // Abort only when each axis got a velocity, has leftover equal to its position, or
	            // has final position 0.
	            if ((newVelocityX != 0 || remainsX == currX || scroller.getFinalX() == 0) &&
	                (newVelocityY != 0 || remainsY == currY || scroller.getFinalY() == 0))
	                scroller.abortAnimation(); 
	        }
	        if (consumedByX != 0 || consumedByY != 0) 
	            recyclerView.h(); 

	        if (!RecyclerView.l(recyclerView)) 
	            recyclerView.invalidate(); 
	  
	        boolean cantScrollY = dy != 0 && RecyclerView.e(recyclerView).d() && consumedByY == dy;
	        boolean cantScrollX = dx != 0 && RecyclerView.e(recyclerView).c() && consumedByX == dx;
	        // True when nothing moved this frame, or when an axis moved with all of it consumed
	        // and a further condition true; another frame is posted only then, while the scroller
	        // is unfinished.
	        boolean stopFling = (dx == 0 && dy == 0) || cantScrollX || cantScrollY;
                if (!scroller.isFinished() && stopFling)
                    postFrame();
                else
                    RecyclerView.b(recyclerView, 0);
        } 
        
        // A smooth scroller awaiting its first run gets a zero step, and it is stopped unless a
        // repost was requested during this run.
        if (smoothscroller != null) {
            if (smoothscroller.pendingInitialRun)
            	SmoothScroller.applyScrollStep(smoothscroller, 0, 0);
            if (!reSchedulePostAnimationCallback)
            	smoothscroller.stop();
        }
        eatRunOnAnimationRequest = false;
        if (reSchedulePostAnimationCallback)
            postFrame();
        
    } 
    
    /**
     * During run() this only records the request; otherwise a pending post of this runnable is
     * removed first, so at most one is queued.
     */
    final void postFrame() { 
        if (eatRunOnAnimationRequest) {  
            reSchedulePostAnimationCallback = true;
        } else {
        	recyclerView.removeCallbacks(this);
            ViewCompat.postOnAnimation(recyclerView, this);
        }
    } 

    public final void fling(int i, int j) {
    	RecyclerView.b(recyclerView, 2);
        lastFlingX = lastFlingY = 0;
        // Starting at 0,0 with unbounded limits makes scroller positions equal the distance
        // travelled.
        scroller.fling(0, 0, i, j, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
        postFrame();
    } 
    

    public final void smoothScrollBy(int dx, int dy) {
        int dxabsolute = Math.abs(dx);
        int dyabsolute = Math.abs(dy);
        // 1 when dx dominates; a tie picks the vertical axis and the height.
        int absdiff_dx_dy = dxabsolute <= dyabsolute ? 0 : 1;
        int initial_upper_limit = (int)Math.sqrt(0.0);
        int evenly_scaled_distance = (int)Math.sqrt(dx * dx + dy * dy);
        int container_size = absdiff_dx_dy != 0 ? recyclerView.getWidth() : recyclerView.getHeight();
        int evenly_scaled_container = container_size / 2;
        float distance_influence = evenly_scaled_container + evenly_scaled_container * (float)Math.sin((float)((Math.min(1.0F, (1.0F * evenly_scaled_distance) / container_size) - 0.5F) * 0.4712389167638204));
        int duration_until_excient;
        // With initial_upper_limit 0 the else formula applies: dx 500, dy 100 on a 1000-wide view
        // gives (0.5 + 1) * 300 = 450 ms, later capped at 2000 ms.
        if (initial_upper_limit > 0)
            duration_until_excient = 4 * Math.round(1000F * Math.abs(distance_influence / initial_upper_limit));
        else
            duration_until_excient = (int)(((float)(absdiff_dx_dy != 0 ? dxabsolute : dyabsolute) / container_size + 1.0F) * 300F);
        smoothScrollByDuration(dx, dy, Math.min(duration_until_excient, 2000));
    } 

    public final void smoothScrollByDuration(int dx, int dy, int duration) {
    	smoothScrollByWithInterpolator(dx, dy, duration, RecyclerView.j());
    } 

    public final void smoothScrollByWithInterpolator(int dx, int dy, int duration, Interpolator li) {
        // Only a different interpolator instance replaces the scroller.
        if (interpolator != li) {
            interpolator = li;
            scroller = ScrollerCompat.create(recyclerView.getContext(), li);
        }  
        RecyclerView.b(recyclerView, 2);
        lastFlingY = lastFlingX = 0;
        scroller.startScroll(0, 0, dx, dy, duration);
        postFrame();
    } 


    /**
     * Drops any pending frame and ends the scroller at once.
     */
    public final void stop() {
    	recyclerView.removeCallbacks(this);
        scroller.abortAnimation();
    } 
}
