package com.galleza.windmoon;

/** The media session manager helper's base (androidx.media's MediaSessionManagerImplBase under the name PlatformSessionManagerHelper extends; written from it, which calls no member of it). */
class BaseSessionManagerHelper {
}
