// Stand-in for org.cocos2dx.lib.SpineHeadEntity (an avatar to draw into a Spine animation
// slot). The code only passes lists of them along to the renderer.
package org.cocos2dx.lib;

public class SpineHeadEntity {
}
