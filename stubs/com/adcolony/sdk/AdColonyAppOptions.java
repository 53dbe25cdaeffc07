// Stand-in for the AdColony SDK: not that SDK's code; written from this project's calls so that
// they run here.
package com.adcolony.sdk;

public class AdColonyAppOptions {
}
