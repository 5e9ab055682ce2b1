// Reports the link of each video the user plays to the app ("AppClient", JavascriptBridge).
document.addEventListener('play', function (event) {
    var video = event.target;
    if (video.tagName === 'VIDEO') {
        AppClient.onVideoPlay(video.currentSrc || video.src);
    }
}, true);
