// Stand-in for the IronSource SDK ad placement: empty.
package com.ironsource.mediationsdk.model;

public class Placement {
}
