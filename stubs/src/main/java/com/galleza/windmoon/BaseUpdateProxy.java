// Stand-in for the app-update SDK's base proxy class (no registry serves the SDK) that the app
// extends for prompts whose data it already holds.
package com.galleza.windmoon;

public abstract class BaseUpdateProxy implements IUpdateProxy {
}
