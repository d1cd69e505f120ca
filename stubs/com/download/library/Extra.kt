// Stand-in for Downloader (not served by the registry): the extra details of a download handed to its listener; callers read none.
package com.download.library

class Extra internal constructor()
