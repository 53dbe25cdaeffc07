// Stand-in for Firebase's Kotlin entry point: not that SDK's code; written from this project's
// calls so that they run here.
package com.google.firebase.ktx

object Firebase
