/*
 * Moves an offset y toward 0 while active and back toward 500 while inactive, covering a fixed
 * share of the remaining distance on each update.
 */
package com.obvora.drgomoku.tool;

public class SlideAnimator {
	public float y;
	public boolean isActive;
	
	public SlideAnimator() {
		clear();
	}
	public void clear(){
		isActive = false;
		y = 500.0f;
	}
	public void generate(){
		// Ignored while active, so repeated calls do not restart the slide from 500.
		if(isActive) return;
		y = 500.0f;
		isActive = true;
	}
	public void hide(){
		isActive = false;
	}
	public void update(float deltaTime){
        if(isActive){
			if(y > 0){
				// Each step covers 6*deltaTime of the remaining distance; at 60 fps, starting from
				// 500 the first step lands at 450, and y snaps to 0 once it drops below 1.
				y -= y * deltaTime * 6.0f;
				if(y < 1)
					y = 0;
			}
		}else{
			if(y < 499) {
				y += (500.0f - y) * deltaTime * 6.0f;
				if(y > 499)
					y = 500.0f;
			}
		}
	}
}
