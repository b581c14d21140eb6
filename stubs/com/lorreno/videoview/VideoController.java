// Stand-in for the media engine's video controller type; see GUIDE.md.
package com.lorreno.videoview;

public interface VideoController extends BaseVideoController {
}
