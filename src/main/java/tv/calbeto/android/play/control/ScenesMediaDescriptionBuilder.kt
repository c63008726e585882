package tv.calbeto.android.play.control

class ScenesMediaDescriptionBuilder(private val scenesMediaDescriptions: List<ScenesMediaDescription>){

    /**
     * Build a scene media description matching [position]
     * @return a scene media description or empty string if none was found
     */
    fun build(position: Long) : String {

        // find one whose range contains the position
        var scene = scenesMediaDescriptions.find {
            (it.startPosition <= position && position < it.endPosition)
        }
        // if no scene contains the exact position, take the last scene
        // that starts at or before the given position
        if(scene == null){
            // Keeps the last match in list order, not the one with the greatest start; for starts
            // 0 and 10, position 20 picks 10 only when it comes later in the list.
            scenesMediaDescriptions.forEach{
                if(position >= it.startPosition){
                    scene = it
                }
            }
        }
        // Empty when the list is empty or every scene starts after the position.
        return if (scene != null) DOT + scene?.description else ""
    }
}
