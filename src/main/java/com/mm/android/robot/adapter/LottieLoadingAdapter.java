/*
 * Shows one looping Lottie animation per list item, where each Integer in the list is an animation
 * resource id passed to LottieAnimationView.setAnimation. Rows are inflated from the guide item
 * layout, and the holder looks up the animation view once. A null list gives an empty adapter.
 */
package com.mm.android.robot.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.mm.android.robot.R;

import java.util.List;

public class LottieLoadingAdapter extends RecyclerView.Adapter<LottieLoadingAdapter.LoadingViewHolder> {

	private List<Integer> animations;
	private Context context;

	public LottieLoadingAdapter(Context context, List<Integer> animations) {
		this.context = context;
		this.animations = animations;
	}

	@Override
	public int getItemCount() {
		return animations != null ? animations.size() : 0;
	}

	@Override
	public void onBindViewHolder(LoadingViewHolder holder, int position) {
		// Binding a recycled holder loads the animation for the new position and restarts
		// playback.
		holder.animationView.setAnimation(animations.get(position));
		holder.animationView.setRepeatCount(ValueAnimator.INFINITE); // Set repeat count to infinite
		holder.animationView.playAnimation();
	}

	@Override
	public LoadingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_guide, parent, false);
		return new LoadingViewHolder(view);
	}

	static class LoadingViewHolder extends RecyclerView.ViewHolder {
		LottieAnimationView animationView;

		LoadingViewHolder(View itemView) {
			super(itemView);
			animationView = itemView.findViewById(R.id.lav_loading_animation);
		}
	}
}
