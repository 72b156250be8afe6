package com.zaldelix.ctr2;

import com.zaldelix.zframework.ZRenderer;

/**
 * Renderer of this game; the frame loop and the input queues are ZRenderer's.
 */
public class CTR2Renderer extends ZRenderer {
}
